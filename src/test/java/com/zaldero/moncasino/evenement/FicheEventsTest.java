/*
 * Drives the event detail screen, opened from the Events tab by tapping a row by its upper-cased
 * title, and checks its title, date subtitle, linked description, share actions and casino logo.
 * Each test reads views off the foreground FicheEventsActivity, looks for the fired intents in the
 * driver's log, and reads the share method from the last event recorded by Answers. Because
 * lastLogged takes only the newest event, each share assertion has to follow its own tap before
 * anything else is logged.
 */
package com.zaldero.moncasino.evenement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.establishment.EstablishmentDetails;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;

import org.junit.Test;

import java.util.List;

/** J7: the event detail with its texts, casinos and sharing. */
public class FicheEventsTest extends AppTest {

    @Test
    public void detailShowsTheEventSharesItOnTwitterAndOpensItsCasino() {
        home().tap("imageViewMenuSelector").tap("LLEvenement").tap("TOURNOI DE POKER DU LAC");
        FicheEventsActivity fiche = app.foreground(FicheEventsActivity.class);
        assertEquals("Tournoi de poker du Lac", text(fiche, R.id.textViewFicheEventTitre));
        // Both dates go through day() with the pattern the screen uses, so the expected month
        // names follow the test locale; the same string is checked again in the Twitter text.
        String dates = "Du " + day("2027-01-16", "d LLLL yyyy") + " au " + day("2027-01-17", "d LLLL yyyy");
        assertEquals(dates, text(fiche, R.id.textViewFicheEventSubTitre));
        TextView description = (TextView) fiche.findViewById(R.id.textViewFicheEventdescription);
        // Collects every URL span over the whole description; links[0] assumes at least one link
        // was made, otherwise the index throws.
        URLSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class);
        assertEquals("https://www.casino.example/evenements/505", links[0].getURL());
        // Without LinkMovementMethod the spans would show but not respond to taps.
        assertTrue(description.getMovementMethod() instanceof LinkMovementMethod);

        // action_b is the entry that, by the assertions below, shares on Twitter.
        app.tap("fab_expand_menu_button").tap("action_b");
        assertTrue(app.log(), app.log().contains("cmp=com.twitter.android/.composer.ComposerActivity"));
        assertTrue(app.log(), app.log().contains("TEXT=Tournoi de poker du Lac - " + dates));
        // The share must be the latest Answers event, as lastLogged reads only the end of the
        // list.
        assertEquals("Twitter", lastLogged().getAttributes().get("method"));

        app.tap("imageViewLogoCasino");
        // The default 0 makes a sheet started without an "id" extra fail instead of matching.
        assertEquals(7, app.foreground(EstablishmentDetails.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void nationalEventOffersEveryCasinoAndSharesOnFacebook() {
        home().tap("imageViewMenuSelector").tap("LLEvenement").tap("LE GRAND JEU DE NOËL");
        assertEquals("Dans tous nos casinos", text(app.foreground(FicheEventsActivity.class), R.id.textViewFicheEventCasino));
        app.tap("imageViewLogoCasino");
        // A national event has no single casino, so the logo opens a chooser; its screen dump must
        // list all five names.
        String chooser = app.screen();
        for (String casino : new String[]{"Biarritz", "Tours", "Vichy", "Annecy", "Le Havre"}) {
            assertTrue(chooser, chooser.contains("text1 TextView \"" + casino + "\""));
        }
        app.tap("Annecy");
        assertEquals(7, app.foreground(EstablishmentDetails.class).getIntent().getIntExtra("id", 0));
        // Back returns to the event detail so the share menu can be opened there.
        app.back();

        // the Facebook app presents the SDK's share dialog
        app.tap("fab_expand_menu_button").tap("action_c");
        assertTrue(app.log(), app.log().contains("act=com.facebook.platform.PLATFORM_ACTIVITY"));
        assertTrue(app.log(), app.log().contains("TITLE=Le grand jeu de Noël"));
        assertEquals("Facebook", lastLogged().getAttributes().get("method"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Throws if nothing was logged, since size() - 1 is then -1.
     */
    private static AnswersEvent<?> lastLogged() {
        List<AnswersEvent<?>> events = Answers.getInstance().getLoggedEvents();
        return events.get(events.size() - 1);
    }
}
