/*
 * Checks the jackpots list and the Megapot and Megapok pages. The first test stores two more
 * favourite casinos in preferences before the page opens, then compares the ids of the listed
 * casinos with the favourites filter on and then off. The second test taps the share icons on both
 * pages, then checks one read of the driver's log for each intent and the Answers ShareEvents in
 * tap order. The helpers read the list of the foreground MainActivity and turn French no-break
 * spaces into plain spaces.
 */
package com.zaldero.moncasino.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.establishment.EstablishmentDetails;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.EstablishmentWinning;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J8: the jackpots pages. */
public class JackpotsTest extends AppTest {

    /**
     * One row per casino of the 20 winnings (4 periods each), of the favourites unless the filter is off, in
     * the casinos' alphabetical order, not the server's (3, 7, 12, 21, 30).
     */
    @Test
    public void winningsOfTheFavouritesThenOfAllCasinosAndARowOpensTheCasinoSheet() {
        // The favourites are written after home() and before the page opens, so the list built on
        // opening already counts them.
        home();
        // favourites beside the reference casino 12: Annecy (7) and Vichy (30)
        MainLogic.getInstance().getPreferences().edit().putBoolean("LISTE_FAVORITE_CASINOS.7", true)
                .putBoolean("LISTE_FAVORITE_CASINOS.30", true).apply();
        app.tap("imageViewMenuSelector").tap("LLJackpots");
        assertEquals("Dans vos casinos favoris", text(R.id.textViewFilterJ));
        // Ids come out in the casinos' alphabetical order, Annecy (7), Biarritz (12), Vichy (30),
        // as List.toString formats them.
        assertEquals("[7, 12, 30]", casinosListed());

        // linearLayoutC2 opens the filter, the tap switches favourites off, and back returns to a
        // rebuilt list of every casino.
        app.tap("linearLayoutC2").tap("Mes casinos favoris").back();
        assertEquals("Tous les casinos", text(R.id.textViewFilterJ));
        assertEquals("[7, 12, 21, 3, 30]", casinosListed());

        // Annecy (7) heads the list, so the sheet opened from the first row must carry id 7.
        app.tap("textViewA1");
        EstablishmentDetails sheet = app.foreground(EstablishmentDetails.class);
        assertEquals(7, sheet.getIntent().getIntExtra("id", 0));
        assertTrue(app.screen(), app.screen().contains("Annecy"));
    }

    @Test
    public void megapotAndMegapokShowTheirAmountAndWinnersAndShareUnderTheirOwnName() {
        home().tap("imageViewMenuSelector").tap("LLMegaPot");
        // seen() is needed because the amounts are grouped with no-break spaces, which would not
        // match the plain spaces below.
        String page = seen();
        assertTrue(page, page.contains("textViewJackpotValeurMegaPot TextView \"482 150,33 €\"")
                && page.contains("jackpotsList ListView (3 rows)"));
        // Facebook, Twitter then Mail, the order the ShareEvent list below must show.
        app.tap("imageViewShareF").tap("imageViewShareT").tap("imageViewShareM");

        app.tap("imageViewMenuSelector").tap("LLMegaPok");
        page = seen();
        assertTrue(page, page.contains("textViewJackpotValeurMegaPot TextView \"21 530 €\"")
                && page.contains("jackpotsList ListView (2 rows)"));
        app.tap("imageViewShareF");

        // One log read after every tap; each pair of checks finds one share's intent.
        String log = app.log();
        assertTrue(log, log.contains("PLATFORM_ACTIVITY") && log.contains("TITLE=Casino MEGAPOT,"));
        assertTrue(log, log.contains("cmp=com.twitter.android/") && log.contains("TITLE=MEGAPOT}"));
        assertTrue(log, log.contains("CHOOSER") && log.contains("Email Envoyer..."));
        assertTrue(log, log.contains("TITLE=Zaldero MEGAPOK,"));
        // Keeps only ShareEvents, in logged order, as "method contentName".
        List<String> shares = new ArrayList<>();
        for (AnswersEvent<?> event : Answers.getInstance().getLoggedEvents()) {
            if (event instanceof ShareEvent) {
                shares.add(event.getAttributes().get("method") + " " + event.getAttributes().get("contentName"));
            }
        }
        assertEquals("[Facebook MegapotActivity, Twitter MegapotActivity, Mail MegapotActivity, Facebook MegapokActivity]",
                shares.toString());
    }

    /** The screen, French group separators (no-break spaces) read as spaces. */
    private String seen() {
        // Narrow no-break (U+202F) and no-break (U+00A0) spaces both become ordinary spaces.
        return app.screen().replace('\u202f', ' ').replace('\u00a0', ' ');
    }

    private String casinosListed() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++) {
            // Each row of this list is an EstablishmentWinning, so the cast holds for every
            // position.
            ids.add(((EstablishmentWinning) list().getItemAtPosition(i)).getIDEtb());
        }
        return ids.toString();
    }

    private ListView list() {
        return (ListView) app.foreground(MainActivity.class).findViewById(R.id.establishmentWinningList);
    }

    private String text(int id) {
        return ((android.widget.TextView) app.foreground().findViewById(id)).getText().toString();
    }
}
