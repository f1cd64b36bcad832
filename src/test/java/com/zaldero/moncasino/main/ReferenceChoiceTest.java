/*
 * Starts the app with no link, accepts the terms and checks that push notifications stay locked
 * while the reference choice is open. Choosing casino 12 must store it as a favourite in
 * preferences, unlock push, and show the splash image with its close button, and tapping the image
 * opens its event.
 */
package com.zaldero.moncasino.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.establishment.EstablishmentReferenceChoice;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;
import com.zaldero.moncasino.models.logic.MainLogic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J12: the reference casino chosen on first use, then the promotional splash image and push unlocked. */
public class ReferenceChoiceTest extends AppTest {

    @Test
    public void choiceShowsTheSplashImageWhoseTapOpensItsEvent() {
        app.start(null).tap("ACCEPTER");
        app.foreground(EstablishmentReferenceChoice.class);
        // The A4S instance bound to the test application is read before and after the choice.
        A4S a4s = A4S.get(RuntimeEnvironment.getApplication());
        assertTrue(a4s.isPushNotificationLocked());

        // tag=12 picks Biarritz and OUI confirms, which writes the favourite preference checked
        // next.
        app.tap("tag=12").tap("OUI");
        MainActivity main = app.foreground(MainActivity.class);
        assertTrue(MainLogic.getInstance().getPreferences().getBoolean("LISTE_FAVORITE_CASINOS.12", false));
        assertFalse(a4s.isPushNotificationLocked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewSplashScreen).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewSplashScreenAnnuler).getVisibility());

        app.tap("imageViewSplashScreen");
        FicheEventsActivity event = app.foreground(FicheEventsActivity.class);
        assertEquals("Le grand jeu de Noël", ((TextView) event.findViewById(R.id.textViewFicheEventTitreTop)).getText().toString());
    }
}
