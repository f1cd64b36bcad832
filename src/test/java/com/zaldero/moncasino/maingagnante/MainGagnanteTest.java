/*
 * Walks the Main gagnante pages from the side menu: the hub, the last draw with its video, the
 * second and third chances, the presentation tabs and the rules link. The draw page's day of the
 * next draw is read from MGDraw's last draw, so it matches whatever date the model holds.
 * bonusWinnerText edits that same draw's bonus object in place before opening the chance page, so
 * the page shows the edited civility and names. seen() turns French no-break spaces into plain
 * spaces before the amounts are compared.
 */
package com.zaldero.moncasino.maingagnante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.youtube.player.YouTubePlayerView;
import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.maingagnante.MGagnanteActivity1;
import com.zaldero.moncasino.activities.maingagnante.MGagnanteActivity2;
import com.zaldero.moncasino.activities.maingagnante.MGagnanteActivityPresentation;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGBonusGameChance;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGDraw;

import org.junit.Test;

import java.text.SimpleDateFormat;

/** J9: the Main gagnante pages (the server's parameters allow PP points). */
public class MainGagnanteTest extends AppTest {

    @Test
    public void hubLastDrawAndItsVideoChancesPresentationAndRules() {
        home().tap("imageViewMenuSelector").tap("LLMainGagnante");
        // The data block of the hub is shown once the draw data is loaded.
        assertEquals(View.VISIBLE, app.foreground(MainActivity.class).findViewById(R.id.LLDataMG).getVisibility());

        MGagnanteActivity1 draw = app.tap("LLMGChance1").foreground(MGagnanteActivity1.class);
        String page = seen();
        // The expected day is formatted with "dd", two digits, from the next draw date held by the
        // model.
        assertTrue(page, page.contains("textViewmgnewtdraw TextView \"" + new SimpleDateFormat("dd").format(MGDraw.getMgLastDraw().getNextDrawDateview()) + "\"")
                && page.contains("textViewGagnants1 TextView \"14\"") && page.contains("textViewJetons1 TextView \"2 500 €\""));
        YouTubePlayerView video = (YouTubePlayerView) draw.findViewById(R.id.videoView1);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("tirage312", video.getPlayer().getCuedVideo());
        // Back while fullscreen must leave fullscreen and keep the draw page in front, as the next
        // checks show.
        video.getPlayer().setFullscreen(true);
        app.back();
        assertFalse(video.getPlayer().isFullscreen());
        app.foreground(MGagnanteActivity1.class);

        page = app.back().tap("LLMGChance2").screen();
        assertTrue(page, page.contains("Bravo à Julie P. cliente du casino Biarritz ! Elle remporte 1000€"));
        page = app.back().tap("LLMGChance3").screen();
        assertTrue(page, page.contains("Sophie L. cliente") && page.contains("Alain B. client"));

        app.back().tap("LLdecouvrezMG").foreground(MGagnanteActivityPresentation.class);
        // Each tab tap changes the heading text shown in textViewMgOnglet.
        assertTrue(app.tap("Comment jouer").screen().contains("textViewMgOnglet AppCompatTextView \"Chance 2"));
        assertTrue(app.tap("Les gains").screen().contains("textViewMgOnglet AppCompatTextView \"Chance 3"));

        app.back().tap("textViewMgMentions");
        // The rules link fires a VIEW intent to a web address.
        assertTrue(app.log(), app.log().contains("act=android.intent.action.VIEW dat=http://www.loyalty-club.example/"));
    }

    /** The bonus winner: first name and surname initial, client or cliente by civility, the casino; no name, no winner. */
    @Test
    public void bonusWinnerText() {
        home();
        MGBonusGameChance bonus = MGDraw.getMgLastDraw().getMgBonusGameChance();
        // Civility 0 gives "client" and "Il"; the name shows only as its upper-cased initial, M.
        bonus.setCivility(0);
        bonus.setName("martin");
        String page = app.tap("imageViewMenuSelector").tap("LLMainGagnante").tap("LLMGChance2").screen();
        assertTrue(page, page.contains("Bravo à Julie M. client du casino Biarritz ! Il remporte 1000€"));

        // Without first name and name the winner line must be absent altogether.
        bonus.setFirstname(null);
        bonus.setName(null);
        app.back().tap("LLMGChance2").foreground(MGagnanteActivity2.class);
        page = app.screen();
        assertFalse(page, page.contains("textViewmgchance2text2") || page.contains("Le dernier gagnant"));
    }

    /** The screen, French group separators (no-break spaces) read as spaces. */
    private String seen() {
        // Narrow no-break (U+202F) and no-break (U+00A0) spaces both become ordinary spaces.
        return app.screen().replace('\u202f', ' ').replace('\u00a0', ' ');
    }
}
