/*
 * Shows one event's detail page from the extras sent by EventsActivity: a header image or tinted
 * placeholder, title, subtitle, casino line, HTML description and participating casinos. The
 * establishment array decides the logo icon, the casino label and whether DialogBoxManager
 * receives a list of establishment ids for the logo. onClick handles clicks by view id: back, logo
 * navigation, and Twitter or Facebook sharing with the title, subtitle and image URI kept in
 * fields. Expanding the floating menu shows a white overlay and collapsing it hides the overlay.
 * Each lifecycle callback is forwarded to the Facebook UiLifecycleHelper, and A4S is started in
 * onResume and stopped in onPause.
 */
package com.zaldero.moncasino.activities.evenement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.establishment.EstablishmentDetails;
import com.zaldero.moncasino.models.logic.DialogBoxManager;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainCreate;
import com.zaldero.moncasino.models.logic.MainLogicPartage;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@UseA4S
public class FicheEventsActivity extends AppCompatActivity implements View.OnClickListener, FloatingActionsMenu.OnFloatingActionsMenuUpdateListener{

    private final String TAG = FicheEventsActivity.class.getSimpleName();

    /**
     * Final alias of this activity, passed to the Facebook share call.
     */
    final Context context = this;
    /**
     * Created in onCreate with no session callback; the lifecycle methods below forward to it and
     * expect it to be non-null.
     */
    private UiLifecycleHelper uiHelper;

    /**
     * Kept as fields because the share actions in onClick reuse them after onCreate.
     */
    private String title,subtitle, uri;
    /**
     * Establishment id, 0 when the extra is missing; 0 selects the national casino label and
     * disables navigation from the logo.
     */
    private int idetb;
    private RelativeLayout RelativeLLWhiteFE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiche_events);

        // on cache l'actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // creation icone retour
        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);

        // Fonts are loaded from assets on each creation and applied to the title, subtitle and
        // casino views.
        Typeface bold = Typeface.createFromAsset(getAssets(), "Aileron-Bold.otf");
        Typeface regular = Typeface.createFromAsset(getAssets(), "Aileron-Regular.otf");

        // récupération du bundle
        Intent intent = getIntent();

        uri = intent.getStringExtra("uri");
        title = intent.getStringExtra("title");
        subtitle  = intent.getStringExtra("subtitle");
        String description  = intent.getStringExtra("description");
        idetb = intent.getIntExtra("idetb", 0);
        // May be null; every later use of it checks for null first.
        int[] establishment = intent.getIntArrayExtra("establishment");

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(TAG)
                .putCustomAttribute("title", title));

        // chargement de l'image de fond avec parallax
        ImageView articleImage = (ImageView) findViewById(R.id.imageViewParallax);

        if (articleImage != null){
            // The placeholder is set first so something shows while Picasso loads the real image.
            articleImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dlarticle));

            // An empty uri (EventsActivity sends "" when there is no image) keeps the placeholder,
            // tinted with the category colour or a fixed fallback, and adds padding.
            if (uri.length() > 0){
                Picasso.with(this).load(uri).into(articleImage);
            }
            else {
                if (intent.hasExtra("color")) {
                    articleImage.setColorFilter(Color.parseColor(intent.getStringExtra("color")));
                }
                else{
                    articleImage.setColorFilter(Color.parseColor("#dd5555"));
                }
                articleImage.setPadding(20, 10, 20, 10);
            }
        }

        ImageView logo_casino = (ImageView) findViewById(R.id.imageViewLogoCasino);
        ArrayList<String> establishmentsList = new ArrayList<String>();

        if (establishment != null) {
            for (int i = 0; i < establishment.length; i++) {
                establishmentsList.add(String.valueOf(establishment[i]));
            }

            // For example, [4, 7] gives DialogBoxManager the list "4","7". [0] gives it the id of
            // every casino with a positive id. A single non-zero id such as [5] creates no dialog
            // list.
            if (establishment.length > 1) {
                DialogBoxManager.getInstance().createDialogListEstablishment(logo_casino, establishmentsList, getApplicationContext(), this);
            } else if (establishment[0] == 0) {
                // création d'une liste avec tous les casinos
                establishmentsList = new ArrayList<String>();
                ArrayList<Casino> casinoArrayList = Casino.getCasinosAlphabet();

                for (int i = 0; i < Casino.getCasinos().size(); i++) {

                    // casinoid stays 0 when the alphabetical list is null, and zero ids are
                    // skipped, so the list can end up empty.
                    int casinoid = 0;
                    if (casinoArrayList != null) {
                        casinoid = casinoArrayList.get(i).getCasinoId();
                    }

                    if (casinoid > 0) {
                        establishmentsList.add(String.valueOf(casinoid));
                    }
                }

                // création lien onclick sur le logo pour ouvrir une dialogbox
                DialogBoxManager.getInstance().createDialogListEstablishment(logo_casino, establishmentsList, getApplicationContext(), this);
            }
        }

        // chargement du logo casino
        if ((GestionGlyphes.getInstance().getIconsCasinos() != null) && idetb < GestionGlyphes.getInstance().getIconsCasinos().length && logo_casino != null) {

            // Several establishments use icon 0; otherwise the icon at index idetb is used, which
            // the length check above keeps in range. For example, idetb 3 with 10 icons shows
            // icons[3].
            if (establishment != null) {
                if (establishment.length > 1) {
                    logo_casino.setImageDrawable(GestionGlyphes.getInstance().getIconsCasinos()[0]);
                } else {
                    logo_casino.setImageDrawable(GestionGlyphes.getInstance().getIconsCasinos()[idetb]);
                }
            } else {
                logo_casino.setImageDrawable(GestionGlyphes.getInstance().getIconsCasinos()[idetb]);
            }

            if (intent.hasExtra("color")) {
                logo_casino.setColorFilter(Color.parseColor(intent.getStringExtra("color")));
            } else {
                // PorterDuff DST keeps the drawable's own pixels and discards the grey, so the
                // logo shows untinted when there is no category colour.
                logo_casino.setColorFilter(Color.GRAY, PorterDuff.Mode.DST);
            }
        }

        // titre
        TextView textViewTitre = (TextView) findViewById(R.id.textViewFicheEventTitre);
        if (textViewTitre != null) {
            textViewTitre.setText(title);
            textViewTitre.setTypeface(bold);
            // The category colour also tints the separator under the title.
            if (intent.hasExtra("color")) {
                textViewTitre.setTextColor(Color.parseColor(intent.getStringExtra("color")));
                View SeparatorView = findViewById(R.id.EventSeparator);
                if (SeparatorView != null) {
                    SeparatorView.setBackgroundColor(Color.parseColor(intent.getStringExtra("color")));
                }
            }
        }

        // titre
        TextView textViewTitreTop = (TextView) findViewById(R.id.textViewFicheEventTitreTop);
        if (textViewTitreTop != null) {
            textViewTitreTop.setText(this.title);
        }

        // sous titre
        TextView textViewsous = (TextView) findViewById(R.id.textViewFicheEventSubTitre);
        if (textViewsous != null) {
            textViewsous.setText(subtitle);
            textViewsous.setTypeface(regular);
        }

        // casino
        String CasinoName;
        TextView casino = (TextView) findViewById(R.id.textViewFicheEventCasino);
        // A positive id for a known casino gives the "pasino_de" or "casino_de" label followed by
        // its name, and an unknown id leaves the layout text. An id of 0 or less gives the
        // national label. The block below then replaces either label when there are several
        // establishments.
        if (idetb > 0) {
            if (Casino.getCasino(idetb) != null) {
                CasinoName = Casino.getCasino(idetb).getCasinoName();

                if (Casino.getCasino(idetb).getIsPasino()){
                    casino.setText(getResources().getText(R.string.pasino_de) + " " + CasinoName);
                }
                else {
                    casino.setText(getResources().getText(R.string.casino_de)+ " " + CasinoName);
                }
            }
        }
        else{
            casino.setText(getResources().getText(R.string.casino_nat));
        }

        // mise à jour des casinos qui participents à l'évenement en cas de plusieurs
        if (establishment != null) {
            if (establishment.length > 1) {
                casino.setText(getResources().getText(R.string.casino_participants));
            }
        }

        casino.setTypeface(regular);

        // description
        TextView desc = (TextView) findViewById(R.id.textViewFicheEventdescription);
        // Html.fromHtml renders the description's markup, and LinkMovementMethod makes its links
        // clickable.
        desc.setText(Html.fromHtml(description));
        desc.setMovementMethod(LinkMovementMethod.getInstance());

        // nom des casinos qui participent à l'évenement
        TextView nameCasino = (TextView) findViewById(R.id.textViewFicheEvenNameCasino);
        // Fills nameCasino from the establishment array, using the resources for its text.
        Evenement.getCasinosParticipants(establishment, nameCasino, getResources());

        // creation parallax
        MainCreate.getInstance().createParallax(findViewById(R.id.ficheEventActivity));

        RelativeLLWhiteFE = (RelativeLayout) findViewById(R.id.RelativeLLWhiteFE);
        // Hidden until the floating menu expands.
        RelativeLLWhiteFE.setVisibility(View.GONE);

        createFloatingButtons();
    }

    /**
     * Sets up the two mini share buttons; their ids action_b and action_c are handled in onClick,
     * and the menu listener toggles the white overlay.
     */
    private void createFloatingButtons() {
        FloatingActionButton actionC = (FloatingActionButton) findViewById(R.id.action_c);
        actionC.setSize(FloatingActionButton.SIZE_MINI);
        actionC.setIcon(R.drawable.logo_facebook);
        actionC.setTitle("Facebook Grand Casino");

        FloatingActionButton actionB = (FloatingActionButton) findViewById(R.id.action_b);
        actionB.setSize(FloatingActionButton.SIZE_MINI);
        actionB.setIcon(R.drawable.logo_twitter);
        actionB.setTitle("Twitter Grand Casino");

        final FloatingActionsMenu menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        menuMultipleActions.setOnFloatingActionsMenuUpdateListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageViewRetour:
                finish();
                break;
            case R.id.imageViewLogoCasino:
                // Only a positive establishment id opens EstablishmentDetails.
                if (idetb > 0) {
                    Intent intent = new Intent(this, EstablishmentDetails.class);
                    intent.putExtra("id", idetb);
                    startActivity(intent);
                }
                break;
            case R.id.action_b:
                // Twitter sharing uses the image uri, title and subtitle kept from onCreate.
                MainLogicPartage.getInstance().partageTwitter(getPackageManager(), this, uri, title, subtitle);
                break;
            case R.id.action_c:

                // Stays empty when idetb matches no known casino.
                String nameCasino = "";
                if (Casino.getCasino(idetb) != null) {
                    nameCasino = Casino.getCasino(idetb).getCasinoName();
                }

                MainLogicPartage.getInstance().partageFacebook(getPackageManager(), context, uiHelper, this, title, subtitle, uri, nameCasino);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts A4S tracking for this activity and resumes the Facebook helper.
        A4S.get(this).startActivity(this);                uiHelper.onResume();
        A4S.get(this).startActivity(this);        }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the helper finish a pending Facebook dialog; both outcomes are only logged.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the helper's pending-call state along with the activity state.
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops A4S tracking and pauses the Facebook helper.
        A4S.get(this).stopActivity(this);        uiHelper.onPause();
        A4S.get(this).stopActivity(this);}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper with the activity.
        uiHelper.onDestroy();
    }

    @Override
    public void onMenuExpanded() {
        // The overlay is visible while the floating menu is open.
        RelativeLLWhiteFE.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuCollapsed() {
        RelativeLLWhiteFE.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only A4S receives the new intent; the content built in onCreate is not rebuilt.
        A4S.get(this).setIntent(intent);    }
}
