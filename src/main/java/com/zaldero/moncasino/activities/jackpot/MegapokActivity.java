/*
 * Fragment for the MEGAPOK jackpot. It shows the jackpot's image and current amount and the list
 * of past winners, and it offers share buttons for Facebook, Twitter and email. The amount and the
 * winners are read in onResume from static lookups keyed by MEGAPOK, so they refresh each time the
 * fragment returns. The Facebook UiLifecycleHelper is created in onCreateView and then gets every
 * later lifecycle call: resume, activity result, saved state, pause and destroy. The result of a
 * Facebook share dialog reaches the log callback only through that forwarding. Each share that is
 * started is logged to Answers with its method and the fragment name.
 */
package com.zaldero.moncasino.activities.jackpot;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.controls.JackpotWinnerAdapter;
import com.zaldero.moncasino.models.zaldero.Jackpot;
import com.zaldero.moncasino.models.zaldero.JackpotsWinner;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@UseA4S
public class MegapokActivity extends Fragment {
    private final String TAG = MegapokActivity.class.getSimpleName();
    /**
     * Key for both Jackpot.getJackpot and JackpotsWinner.getJackpotWinner.
     */
    private static final String MEGAPOK = "MEGAPOK";
    private View rootView;
    private ListView articleList;
    private UiLifecycleHelper uiHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_megapot, container, false);
        // Created with no session callback; the lifecycle methods below check it for null before
        // forwarding to it.
        uiHelper = new UiLifecycleHelper(getActivity(), null);
        uiHelper.onCreate(savedInstanceState);
        TextView textViewMontantMegapot = (TextView) rootView
                .findViewById(R.id.textViewMontantMegapot);
        textViewMontantMegapot.setText("Montant du MEGAPOK");

        ImageView imageMegapot = (ImageView) rootView.findViewById(R.id.imageViewMegapot);
        // Looks the drawable up by name at runtime; Resources.getIdentifier returns 0 when no such
        // resource exists.
        int imageResource = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/img_megapok", null, null);
        imageMegapot.setImageResource(imageResource);
        ImageView imageViewShareF = (ImageView) rootView.findViewById(R.id.imageViewShareF);
        imageViewShareF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the Facebook share dialog can be shown on the device; otherwise
                // the tap does nothing and no share event is logged.
                if (FacebookDialog.canPresentShareDialog(getActivity(),
                        FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                    FacebookDialog.ShareDialogBuilder dialogBuilder = new FacebookDialog.ShareDialogBuilder(getActivity());
                    dialogBuilder.setLink("http://www.jackpot-share.example/");
                    dialogBuilder.setName("Zaldero MEGAPOK");
                    dialogBuilder.setDescription(getResources().getString(R.string.text_share_megapok));
                    FacebookDialog shareDialog = dialogBuilder.build();
                    if (uiHelper != null) {
                        // Tracking the pending call lets the helper match the dialog's result when
                        // it comes back through onActivityResult.
                        uiHelper.trackPendingDialogCall(shareDialog.present());
                    }
                    Answers.getInstance().logShare(new ShareEvent()
                            .putMethod("Facebook")
                            .putContentName(TAG));
                }
            }
        });
        ImageView imageViewShareT = (ImageView) rootView.findViewById(R.id.imageViewShareT);
        imageViewShareT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // A wildcard type, so the package manager query below matches apps that accept any
                // kind of shared content.
                shareIntent.setType("*/*");
                // Attaches the image as an android.resource URI built from the resource's package
                // name and its numeric id.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + rootView.getResources().getResourcePackageName(R.drawable.img_megapok) + '/' + R.drawable.img_megapok));
                shareIntent.putExtra(Intent.EXTRA_TITLE, "MEGAPOK");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Tentez de remporter le premier Jackpot progressif multi-sites #Poker @ExampleCasino");

                PackageManager pm = rootView.getContext().getPackageManager();
                List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                // Launches the first resolved activity whose class name contains twitter. When
                // none matches, nothing is launched and nothing is logged.
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.name).contains("twitter")) {
                        final ActivityInfo activity = app.activityInfo;
                        final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // The share intent is aimed at that component directly and started as a
                        // new task.
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        shareIntent.setComponent(name);
                        rootView.getContext().startActivity(shareIntent);
                        Answers.getInstance().logShare(new ShareEvent()
                                .putMethod("Twitter")
                                .putContentName(TAG));
                        break;
                    }
                }
            }
        });
        ImageView imageViewShareG = (ImageView) rootView.findViewById(R.id.imageViewShareG);
        imageViewShareG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ImageView imageViewShareM = (ImageView) rootView.findViewById(R.id.imageViewShareM);
        imageViewShareM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("*/*");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "MEGAPOK");
                emailIntent.putExtra(Intent.EXTRA_TEXT, rootView.getContext().getString(R.string.text_share_megapok) + '\n' + "http://www.jackpot-share.example/");
                // The chooser lets the user pick any app that handles ACTION_SEND, not only an
                // email client.
                startActivity(Intent.createChooser(emailIntent, "Email Envoyer..."));
                Answers.getInstance().logShare(new ShareEvent()
                        .putMethod("Mail")
                        .putContentName(TAG));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiHelper != null)
            uiHelper.onResume();
        // The amount text is set only when the jackpot is loaded; otherwise the text view keeps
        // its previous content.
        Jackpot jackpot = Jackpot.getJackpot(MEGAPOK);
        if (jackpot != null) {
            // Pattern with groups of three digits, at most two decimals and a literal euro suffix;
            // separators follow the default locale, e.g. 1234567.5 prints as 1,234,567.5 € in an
            // English locale.
            DecimalFormat formatter = new DecimalFormat("##,###.## €");
            TextView textViewJackpotValeurMegaPot = (TextView) rootView.findViewById(R.id.textViewJackpotValeurMegaPot);
            textViewJackpotValeurMegaPot.setText(formatter.format(jackpot.getJackpotValue()));
        }
        ArrayList<JackpotsWinner> jackpotsWinner = JackpotsWinner.getJackpotWinner(MEGAPOK);
        // With no winners loaded, the list keeps whatever adapter it had before.
        if (jackpotsWinner != null) {
            final JackpotWinnerAdapter adapter = new JackpotWinnerAdapter(getActivity().getApplicationContext(), jackpotsWinner);
            articleList = (ListView) rootView.findViewById(R.id.jackpotsList);
            articleList.setAdapter(adapter);
        }
    }

    public static MegapokActivity newInstance(String text) {

        MegapokActivity f = new MegapokActivity();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uiHelper != null) {
            // Hands the result to the helper, which completes a tracked Facebook dialog call and
            // reports it to this callback, where it is only logged.
            uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
                @Override
                public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                    Log.e(TAG, String.format("Facebook Error: %s", error.toString()));
                }

                @Override
                public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                    Log.i(TAG, "Facebook Success!");
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (uiHelper != null) {
            // Saves the helper's pending dialog state so a result that arrives after the fragment
            // is recreated can still be matched.
            uiHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (uiHelper != null) {
            uiHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHelper != null) {
            // Last forward to the helper; it is not used again after this.
            uiHelper.onDestroy();
        }
    }


}
