/*
 * A fragment that shows the MEGAPOT jackpot: its header image, its current amount and a list of
 * past winners. It also has buttons to share the jackpot through the Facebook share dialog, a
 * Twitter activity, or any app that accepts a send intent. onCreateView inflates the layout,
 * builds the Facebook UiLifecycleHelper and wires the share buttons. onResume then reads the
 * jackpot and its winners for the "MEGAPOT" key and fills the amount text and the list, so the
 * data is refreshed each time the fragment returns to the foreground. Every lifecycle event the
 * helper handles is forwarded to it, which lets a share dialog's result reach the callback in
 * onActivityResult.
 */
package com.zaldero.moncasino.activities.jackpot;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

/**
 * Activité concernant le Jackpot MEGAPOT.
 *
 */
@UseA4S
public class MegapotActivity extends Fragment {
    /**
     * Serves both as the log tag and as the content name in every Answers share event sent from
     * this fragment.
     */
    private final String TAG = MegapotActivity.class.getSimpleName();
    /**
     * Key passed to both Jackpot.getJackpot and JackpotsWinner.getJackpotWinner to select this
     * jackpot's data.
     */
    private static final String MEGAPOT = "MEGAPOT";
    private View rootView;
    /**
     * Created in onCreateView; each lifecycle override below forwards to it only when it is
     * non-null.
     */
    private UiLifecycleHelper uiHelper;
    private ListView articleList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_megapot, container, false);
        // The null callback means session changes are not observed; here the helper only tracks
        // share-dialog calls and follows the fragment lifecycle.
        uiHelper = new UiLifecycleHelper(getActivity(), null);
        uiHelper.onCreate(savedInstanceState);

        TextView textViewMontantMegapot =  (TextView)  rootView.findViewById(R.id.textViewMontantMegapot);
        textViewMontantMegapot.setText("Montant du MEGAPOT");

        //Définition de l'entête
        ImageView imageViewEntete = (ImageView) rootView.findViewById((R.id.imageViewMegapot));
        // Resolves the drawable by name at run time from "package:drawable/img_megapot";
        // getIdentifier returns 0 when no such resource exists.
        int resID = getResources().getIdentifier(
                getActivity().getPackageName() + ":drawable/img_megapot", null, null);
        imageViewEntete.setImageResource(resID);

        //Choix du partage possible
        //Bouton Facebook
        ImageView imageViewBarreF = (ImageView) rootView.findViewById((R.id.imageViewShareF));
        imageViewBarreF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog needs a compatible native app; when it cannot be presented the
                // click does nothing and no share event is logged.
                if (FacebookDialog.canPresentShareDialog(getActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                    // Publish the post using the Share Dialog
                    FacebookDialog.ShareDialogBuilder dialogBuilder = new FacebookDialog.ShareDialogBuilder(getActivity());
                    dialogBuilder.setLink("http://www.jackpot-site.example/");
                    dialogBuilder.setName("Casino MEGAPOT");
                    dialogBuilder.setDescription(getResources().getString(R.string.text_share_megapot));
                    FacebookDialog facebookDialog = dialogBuilder.build();
                    if(uiHelper != null) {
                        // Registering the pending call lets the helper match the dialog's result
                        // in onActivityResult and invoke the callback there.
                        uiHelper.trackPendingDialogCall(facebookDialog.present());
                    }

                    Answers.getInstance().logShare(new ShareEvent()
                            .putMethod("Facebook")
                            .putContentName(TAG));
                }
            }
        });

        //Bouton Twitter
        ImageView imageViewBarreT = (ImageView) rootView.findViewById((R.id.imageViewShareT));
        imageViewBarreT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a generic send intent, asks the package manager for every activity that
                // can handle it, and targets the first whose class name contains "twitter"; if
                // none matches, nothing is started or logged.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("*/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://"
                        + rootView.getResources().getResourcePackageName(R.drawable.img_megapot) + '/' + R.drawable.img_megapot));
                share.putExtra(android.content.Intent.EXTRA_TITLE, "MEGAPOT");
                String twitterMessage = "Tentez de devenir #millionnaire en remportant le plus gros #Jackpot progressif de France @CasinoGroup";
                share.putExtra(android.content.Intent.EXTRA_TEXT, twitterMessage);
                List<ResolveInfo> resInfo = rootView.getContext().getPackageManager().queryIntentActivities(share, 0);
                if (!resInfo.isEmpty()){
                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.name.contains("twitter")){
                            ActivityInfo activityInfo = info.activityInfo;
                            ComponentName name=new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                            // The explicit component sends the intent straight to the matched
                            // activity with no chooser; the flags start it in its own task,
                            // resetting that task if needed.
                            share.addCategory(Intent.CATEGORY_LAUNCHER);
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            share.setComponent(name);
                            rootView.getContext().startActivity(share);

                            Answers.getInstance().logShare(new ShareEvent()
                                    .putMethod("Twitter")
                                    .putContentName(TAG));
                            // Stops after the first match, so only one activity is launched and
                            // one event logged per click.
                            break;
                        }
                    }
                }

            }
        });

        //Bouton Google Plus
        ImageView imageViewBarreG = (ImageView) rootView.findViewById((R.id.imageViewShareG));
        imageViewBarreG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //Bouton Mail
        ImageView imageViewBarreM = (ImageView) rootView.findViewById((R.id.imageViewShareM));
        imageViewBarreM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("*/*");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "MEGAPOT");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, rootView.getContext().getString(R.string.text_share_megapot)
                        + "\n" + "http://www.jackpot-site.example/");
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

        if (uiHelper != null) {
            uiHelper.onResume();
        }

        //Vérification du Jackpot MEGAPOT
        Jackpot jackpot = Jackpot.getJackpot(MEGAPOT);

        //Si jackpot existe
        if (jackpot != null) {
            //Jackpot trouvé
            DecimalFormat df = new DecimalFormat("##,###.## \u20ac");
            // The pattern groups by thousands and keeps at most two decimals, using the default
            // locale's symbols: 1234567.891 becomes "1,234,567.89 €" and 1500 becomes "1,500 €"
            // with English separators.
            TextView textMontantMega =  (TextView) rootView.findViewById(R.id.textViewJackpotValeurMegaPot);
            textMontantMega.setText(df.format(jackpot.getJackpotValue()));
        }

        //Vérification du Jackpot MEGAPOT
        ArrayList<JackpotsWinner> listJackpot = JackpotsWinner.getJackpotWinner(MEGAPOT);

        //Si jackpot gagnant existe
        if (listJackpot != null) {
            //Jackpot trouvé
            JackpotWinnerAdapter adapter = new JackpotWinnerAdapter(getActivity().getApplicationContext(),listJackpot);
            // A new adapter is set on every resume, so the list shows the latest winners; when no
            // list is returned, the adapter set earlier stays in place.
            articleList  = (ListView) rootView.findViewById(R.id.jackpotsList);
            articleList.setAdapter(adapter);
        }
    }

    /**
     * Factory that stores msg in the fragment arguments under "msg"; arguments set this way
     * survive re-creation of the fragment by the system.
     */
    public static MegapotActivity newInstance(String msg) {
        MegapotActivity f = new MegapotActivity();

        // Supply msg input as an argument.
        Bundle args = new Bundle();
        args.putString("msg", msg);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(uiHelper != null) {
            // The helper resolves the result against the pending call tracked when the share
            // dialog was presented; the callback only logs errors and completion.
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

    /**
     * The helper receives the outgoing bundle so it can keep its state across re-creation of the
     * fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(uiHelper != null) {
            uiHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(uiHelper != null) {
            uiHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(uiHelper != null) {
            uiHelper.onDestroy();
        }
    }
}
