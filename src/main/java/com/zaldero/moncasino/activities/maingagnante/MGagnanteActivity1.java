/*
 * An activity that shows the latest MAIN GAGNANTE draw from MGDraw.getMgLastDraw(): up to six card
 * images, the next draw's day and month, the winner count, the amount won and an optional YouTube
 * video. onCreate fills the views from that draw, hides the card, winner and credit blocks whose
 * data is absent, and starts YouTube player initialization with this activity as the listener.
 * When the player is ready, onInitializationSuccess cues the draw's video and records fullscreen
 * changes in a flag that onBackPressed reads. onResume and onPause bracket the activity for the
 * A4S SDK, and onNewIntent passes new intents to it.
 */
package com.zaldero.moncasino.activities.maingagnante;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.Configuration;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGDraw;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Activité concernant les infos des Jackpot MAIN GAGNANTE.
 *
 */
@UseA4S
public class MGagnanteActivity1 extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,
        YouTubePlayer.PlaybackEventListener, YouTubePlayer.OnFullscreenListener {
    private final String TAG = MGagnanteActivity1.class.getSimpleName();

    private YouTubePlayerView youTubePlayerView;
    /**
     * Stored once initialization succeeds; onBackPressed uses it to pause and leave fullscreen.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * Starts false and is kept in step with the player by the fullscreen listener installed in
     * onInitializationSuccess.
     */
    private Boolean youTubePlayerIsFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_gagnante1);

        MGDraw lastMGDraw = MGDraw.getMgLastDraw();

        //Info sur le mdernier tirage
        if ( lastMGDraw != null) {
            //SI les cartes du tirage sont dispo
            if(lastMGDraw.getDraw() != null){
                // Indices 0 to 5 map to the six card slots of the layout; a card loads only when
                // it has a URL, and Picasso fetches its image URI asynchronously into the chosen
                // slot.
                ImageView imageviewCard = null;
                for (int i = 0; i < lastMGDraw.getDraw().size(); i++) {
                    if (i == 0) {
                        imageviewCard = (ImageView) findViewById(R.id.imageViewmgdraw0);
                    }
                    if (i == 1) {
                        imageviewCard = (ImageView) findViewById(R.id.imageViewmgdraw1);
                    }
                    if (i == 2) {
                        imageviewCard = (ImageView) findViewById(R.id.imageViewmgdraw2);
                    }
                    if (i == 3) {
                        imageviewCard = (ImageView) findViewById(R.id.imageViewmgdraw3);
                    }
                    if (i == 4) {
                        imageviewCard = (ImageView) findViewById(R.id.imageViewmgdraw4);
                    }
                    if (i == 5) {
                        imageviewCard = (ImageView) findViewById(R.id.imageViewmgdraw5);
                    }

                    if (lastMGDraw.getDraw().get(i).getUrl() != null){
                        //Chargement du fond de la carte
                        Picasso.with(this).load(lastMGDraw.getDraw().get(i).getImageUri()).into(imageviewCard);
                    }
                }
            }else {
                // Without card data, the whole draw block is removed from the layout.
                LinearLayout layoutaRemplir = (LinearLayout) findViewById(R.id.LLTirage);
                layoutaRemplir.setVisibility(View.GONE);
            }

            //Formatage de la date du prochain tirage
            TextView nextDrawDay= (TextView)findViewById(R.id.textViewmgnewtdraw);
            TextView nextDrawMonth= (TextView)findViewById(R.id.textViewmgnewtdraw2);
            // SimpleDateFormat uses the default locale: "dd" gives a two-digit day and "LLLL" the
            // full stand-alone month name, upper-cased below, so 7 March shows "07" and "MARCH" in
            // an English locale.
            DateFormat dayFormat = new SimpleDateFormat("dd");
            DateFormat monthFormat = new SimpleDateFormat("LLLL");
            if(lastMGDraw.getNextDrawDateview() != null) {
                //Jour du prochain tirage
                nextDrawDay.setText(dayFormat.format(lastMGDraw.getNextDrawDateview()));
                //Mois du prochain tirage
                nextDrawMonth.setText(monthFormat.format(lastMGDraw.getNextDrawDateview()).toUpperCase());
            }else{
                // Both fields are emptied when the draw carries no next date.
                nextDrawDay.setText("");
                nextDrawMonth.setText("");
            }

            //les gagnants sont connus
            if(lastMGDraw.getWinner() != null){
                //Mise à jour des gagnants
                DecimalFormat dFnumGagnants = new DecimalFormat("##,###");
                // The count uses thousands grouping with no decimals, so 12345 becomes "12,345"
                // with English separators; the amount below uses the same euro pattern as the
                // MEGAPOT amount, with at most two decimals.
                TextView textGagnants1 = (TextView) findViewById(R.id.textViewGagnants1);
                textGagnants1.setText(dFnumGagnants.format(lastMGDraw.getWinner().getCount()));

                //Mise à jour des crédits gagnés
                DecimalFormat dFnumCredits = new DecimalFormat("##,###.## \u20ac");
                TextView textCredits = (TextView) findViewById(R.id.textViewJetons1);
                textCredits.setText(dFnumCredits.format(lastMGDraw.getWinner().getAmount()));

            }else{
                // The winners row and the credits row are hidden together when the draw has no
                // winner data.
                LinearLayout layoutGagnants = (LinearLayout) findViewById(R.id.LLGagnants);
                layoutGagnants.setVisibility(View.GONE);
                LinearLayout layoutCredits = (LinearLayout) findViewById(R.id.LLCrédits);
                layoutCredits.setVisibility(View.GONE);
            }

            //Initialisation de la video youtube
            youTubePlayerView = (YouTubePlayerView) findViewById(R.id.videoView1);
            // Initialization is asynchronous and reports to onInitializationSuccess or
            // onInitializationFailure; with no video ID the view is hidden at once, and only
            // onInitializationSuccess shows it, which it does only when an ID exists.
            if (youTubePlayerView != null) {

                //Initialisation
                youTubePlayerView.initialize(Configuration.API_GOOGLE_KEY, this);

                //No Youtube
                if (MGDraw.getMgLastDraw().getYoutubeID() == null) {
                    //Masque la video
                    youTubePlayerView.setVisibility(View.GONE);
                }
            }
        }

        //Image retour
        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour),MGagnanteActivity1.this);

        //Debug apps
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(TAG));
    }

    /**
     * When the player was not restored and the draw has a video ID, cues the video (loaded, not
     * played), shows the view, attaches a no-op playback listener, enables the fullscreen button,
     * and installs a listener that copies each fullscreen change into youTubePlayerIsFullScreen.
     * When the player was restored, only the player reference is stored.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player,
                                        boolean wasRestored) {

        youTubePlayer = player;

        if (!wasRestored) {
            //Chargement de la video dans le player
            if ((MGDraw.getMgLastDraw().getYoutubeID() != null) && (player != null)) {
                player.cueVideo(MGDraw.getMgLastDraw().getYoutubeID());

                //Présentation de la video
                youTubePlayerView.setVisibility(View.VISIBLE);

                player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {

                    @Override
                    public void onPlaying() {
                    }

                    @Override
                    public void onPaused() {
                    }

                    @Override
                    public void onStopped() {
                    }

                    @Override
                    public void onBuffering(boolean b) {
                    }

                    @Override
                    public void onSeekTo(int i) {
                    }
                });

                player.setShowFullscreenButton(true);

                //Define actions necessarys for the fullscreen button
                player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                    @Override
                    public void onFullscreen(boolean state) {
                        youTubePlayerIsFullScreen = state;
                    }
                });
            }
        }
    }

    /**
     * A user-recoverable failure shows the library's error dialog with request code 1; any other
     * result is shown as a long toast of its text.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(MGagnanteActivity1.this, 1).show();
        } else {
            Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * These interface methods of the activity are empty; the player receives the anonymous
     * listeners installed in onInitializationSuccess instead.
     */
    @Override
    public void onFullscreen(boolean isFullscreen) { }

    @Override
    public void onPlaying() { }

    @Override
    public void onPaused() { }

    @Override
    public void onStopped() { }

    @Override
    public void onBuffering(boolean isBuffering) { }

    @Override
    public void onSeekTo(int newPositionMillis) { }

    @Override
    public void onBackPressed() {
        // In fullscreen, pauses the player and exits fullscreen only; the next Back closes the
        // activity.
        if (youTubePlayerIsFullScreen) {
            youTubePlayer.pause();
            youTubePlayer.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each new intent delivered to this running activity is also passed to the A4S SDK.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        A4S.get(this).stopActivity(this);
    }

    /**
     * startActivity here and stopActivity in onPause keep the A4S SDK's tracking of this activity
     * paired with its time in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
