/*
 * Checks three things. The terms HTML from the acceptance dialog's page is saved in preferences at
 * the first start. The info page shows the app version and that HTML. Tapping the logo on the info
 * page seven times plays a hidden sound.
 */
package com.zaldero.moncasino.cgu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.activities.CguActivity;
import com.zaldero.moncasino.models.logic.MainLogic;

import org.junit.Test;

/** J18: the terms HTML kept from the acceptance dialog's page, the info page showing it, the hidden sound. */
public class TermsTest extends AppTest {

    @Test
    public void termsKeptFromTheDialogAreShownOnTheInfoPageAndSevenTapsPlayTheSound() {
        home();
        // Saved under CGU_APPLICATION_STRING. The empty default would fail the startsWith check.
        String kept = MainLogic.getInstance().getPreferences().getString("CGU_APPLICATION_STRING", "");
        assertTrue(kept, kept.startsWith("<html>") && kept.contains("réservé aux personnes majeures"));

        app.tap("imageViewMenuSelector").tap("LLViewInfos");
        app.foreground(CguActivity.class);
        assertTrue(app.screen(), app.screen().contains("Version 1.0 (1)"));
        assertTrue(app.screen(), app.screen().contains("webViewCgu WebView \"Conditions générales d'utilisation de l'application"));
        // Six taps are one short, so no sound may play yet.
        for (int tap = 0; tap < 6; tap++) {
            app.tap("imageViewPtech");
        }
        assertFalse(app.screen().contains("[sound]"));
        // The seventh tap plays the raw resource, which the screen dump shows as a "[sound]" line.
        assertTrue(app.tap("imageViewPtech").screen().contains("[sound] com.zaldero.moncasino:raw/ewok_sound"));
    }
}
