/*
 * Shares an event on Twitter or Facebook: each method builds the shared content from the title,
 * subtitle and image address, sends it only when the target app can take it, and then logs a share
 * event to Answers with the method name and this class's simple name. The single instance keeps no
 * per-share state, so calls need no order.
 */
package com.zaldero.moncasino.models.logic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.util.List;

/**
 * Singleton de partage d'un évènement sur Twitter et Facebook.
 */
@UseA4S
public class MainLogicPartage {

    private static MainLogicPartage instance;
    /**
     * Used as the content name of both logged shares, so every share logs the same name.
     */
    private final String TAG = MainLogicPartage.class.getSimpleName();

    private final static String TWITTER_PACKAGE = "com.twitter.android";

    public static MainLogicPartage getInstance() {
        if (instance == null) {
            instance = new MainLogicPartage();
        }
        return instance;
    }

    /**
     * Sends title, subtitle and the image address to the installed Twitter app. Without the
     * Twitter app the tap does nothing.
     */
    public void partageTwitter(PackageManager pm, Activity activity, String imageUri, String title, String subtitle) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Example: title "Soirée" and subtitle "Le 12 juin 2025" give "Soirée - Le 12 juin 2025",
        // with the image address appended after a space when it is non-empty.
        String text = title + " - " + subtitle;
        if (imageUri != null && imageUri.length() > 0) {
            text = text + " " + imageUri;
        }
        share.putExtra(Intent.EXTRA_TEXT, text);

        // Lists the activities able to take a text/plain send; the loop targets the first one in
        // the Twitter package explicitly, so no chooser appears.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.equals(TWITTER_PACKAGE)) {
                ActivityInfo activityInfo = info.activityInfo;
                share.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                activity.startActivity(share);
                Answers.getInstance().logShare(new ShareEvent()
                        .putMethod("Twitter")
                        .putContentName(TAG));
                // Stops at the first match, so the share starts and is logged once.
                break;
            }
        }
    }

    /**
     * Opens the Facebook share dialog with the event; the pending call is tracked by uiHelper so
     * that the result reaching onActivityResult is matched to it. Without the Facebook app the
     * tap does nothing.
     */
    public void partageFacebook(PackageManager pm, Context context, UiLifecycleHelper uiHelper, Activity activity, String title, String subtitle, String imageUri, String casinoName) {
        // When the share dialog cannot be shown, nothing is built or logged.
        if (FacebookDialog.canPresentShareDialog(context, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            FacebookDialog.ShareDialogBuilder shareDialog = new FacebookDialog.ShareDialogBuilder(activity);
            shareDialog.setName(title);
            shareDialog.setCaption(casinoName);
            shareDialog.setDescription(subtitle);
            if (imageUri != null && imageUri.length() > 0) {
                shareDialog.setPicture(imageUri);
            }
            FacebookDialog facebookDialog = shareDialog.build();
            // Without a helper the dialog is not presented, yet the share is still logged below.
            if (uiHelper != null) {
                uiHelper.trackPendingDialogCall(facebookDialog.present());
            }
            Answers.getInstance().logShare(new ShareEvent()
                    .putMethod("Facebook")
                    .putContentName(TAG));
        }
    }
}
