/*
 * Runs the first start through the terms and reference choice, waits for the splash to hide, then
 * opens each side-menu entry and checks the title and pager page it shows. Entry n lands on pager
 * page n because page 0 is home, so a wrong index or title fails at that entry. Two backs then
 * lead home and to the exit question, and answering no keeps MainActivity in front.
 */
package com.zaldero.moncasino.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;

import org.junit.Test;

/** J3: the main shell. */
public class MainShellTest extends AppTest {

    @Test
    public void sideMenuShowsEachPageWithItsTitleAndBackLeadsToTheExitQuestion() {
        app.start(null);
        assertTrue(app.screen(), app.screen().contains("Acceptez-vous les conditions générales d'utilisation"));
        // Accepts the terms, picks casino 12 and confirms the reference choice.
        app.tap("ACCEPTER").tap("tag=12").tap("OUI");
        MainActivity main = app.foreground(MainActivity.class);
        View splash = main.findViewById(R.id.imageViewSplashScreen);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // At most ten settle calls, stopping as soon as the splash is no longer visible.
        for (int second = 0; second < 10 && splash.getVisibility() == View.VISIBLE; second++) {
            app.settle();
        }
        assertEquals("the splash hides itself after 10 s", View.INVISIBLE, splash.getVisibility());

        TextView title = main.findViewById(R.id.textViewName);
        ViewPager pager = main.findViewById(R.id.viewPager);
        String[][] entries = {{"textViewLeftE", "Événements"}, {"textViewLeftO", "Les offres"}, {"textViewLeftJ", "Jackpots"},
                {"textViewLeftMP", "Mégapot"}, {"textViewLeftMK", "Mégapok"}, {"textViewLeftMG", "Main gagnante"},
                {"textViewLeftBingo", "Bingo"}, {"textViewLeftEsta", "Établissements"}};
        for (int page = 1; page <= entries.length; page++) {
            app.tap("imageViewMenuSelector").tap(entries[page - 1][0]);
            assertEquals(entries[page - 1][1], title.getText().toString());
            assertEquals(page, pager.getCurrentItem());
        }

        // The first back goes to home from the last page; only the second, from home, asks to
        // quit.
        app.back();
        assertEquals("Accueil", title.getText().toString());
        assertEquals(0, pager.getCurrentItem());
        app.back();
        assertTrue(app.screen(), app.screen().contains("Voulez-vous vraiment quitter l'application ?"));
        app.tap("NON");
        app.foreground(MainActivity.class);
    }
}
