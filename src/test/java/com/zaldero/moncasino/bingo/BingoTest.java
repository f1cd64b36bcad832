/*
 * Drives the bingo entries from the side menu. Three tiles on the bingo hub open the presentation
 * activity on its "Présentation" tab, on its "Comment jouer" tab, or an outside link. When the
 * stub server turns PP points off, Bingo replaces Main gagnante in the main pager, and the page
 * slots must stay the same after the device rotates.
 */
package com.zaldero.moncasino.bingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.bingo.BingoActivityPresentation;

import org.junit.Test;

import stubs.server.CasinoServer;

/** J10: the bingo pages. */
public class BingoTest extends AppTest {

    @Test
    public void hubPresentationOnEitherTabAndOutsideLinks() {
        home().tap("imageViewMenuSelector").tap("textViewLeftBingo");
        // The first tile opens the presentation on its "Présentation" tab.
        app.tap("LLMGChance1").foreground(BingoActivityPresentation.class);
        assertTrue(app.screen().contains("textViewBingoActivityTop AppCompatTextView \"Présentation\""));
        app.tap("buttonBingoDecouvrir");
        assertTrue(app.tap("Comment jouer").screen().contains("textView121"));

        // The second tile opens the same activity already on "Comment jouer", with that tab's
        // content showing.
        app.back().tap("LLMGChance2").foreground(BingoActivityPresentation.class);
        String page = app.screen();
        assertTrue(page, page.contains("textViewBingoActivityTop AppCompatTextView \"Comment jouer\"") && page.contains("textView121"));

        app.back().tap("LLMGChance3");
        // Counts the VIEW intents to the bingo site in the log. split with limit -1 keeps trailing
        // empty pieces, so the number of pieces minus one is the number of matches. The Découvrir
        // button and the third tile log one each, which makes 2.
        assertEquals(2, app.log().split("act=android.intent.action.VIEW dat=http://bingo.example/", -1).length - 1);
    }

    /** Without PP points the menu has no Main gagnante and Bingo takes its page, also once the device turned. */
    @Test
    public void withoutPPPointsBingoTakesTheMainGagnantePage() {
        // Set before home(), so the app reads the parameter when it starts.
        CasinoServer.setParameter("affichepointspp", false);
        home().tap("imageViewMenuSelector");
        assertFalse(app.screen().contains("LLMainGagnante"));
        app.tap("textViewLeftBingo");
        ViewPager pager = (ViewPager) app.foreground(MainActivity.class).findViewById(R.id.viewPager);
        // Eight pages in the pager, with Bingo at index 6.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(6, pager.getCurrentItem());
        assertTrue(app.screen().contains("Jouer au Bingo"));

        // the device turns: the page names keep their places
        app.rotate().tap("imageViewMenuSelector").tap("textViewLeftEsta");
        MainActivity main = app.foreground(MainActivity.class);
        assertEquals("Établissements", ((TextView) main.findViewById(R.id.textViewName)).getText().toString());
        // After the rotation, Établissements is at index 7, next to Bingo's slot.
        assertEquals(7, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
