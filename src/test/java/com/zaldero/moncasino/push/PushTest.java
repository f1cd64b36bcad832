/*
 * Checks that GCM messages become notifications. message() builds the string extras the receiver
 * reads, AppDriver.push delivers them, and opens() finds a posted notification by title and
 * returns the intent its tap would send. The tests cover an event link opening the event sheet,
 * the offer and event ids in that intent, vibration and sound, one notification replacing the
 * previous one, and parameters that do not parse.
 */
package com.zaldero.moncasino.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** J20: a GCM message becomes a notification whose tap opens the event or offer. */
public class PushTest extends AppTest {

    /**
     * Every message has the same text; parameters, the JSON naming what to open, is left out when
     * null.
     */
    private static Map<String, String> message(String title, String parameters) {
        Map<String, String> extras = new HashMap<>();
        extras.put("title", title);
        extras.put("message", "Le grand jeu de Noël commence ce soir");
        if (parameters != null) {
            extras.put("parameters", parameters);
        }
        return extras;
    }

    /** The intent the notification titled so opens. */
    private static Intent opens(String title) {
        // The first posted notification with this title gives the intent saved in its
        // PendingIntent; the test fails if no notification has that title.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return shadowOf(notification.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void anEventPushOpensTheEvent() {
        // Parameters as a JSON array with one EVENT; the notification is tapped by its title and
        // the event sheet shows the event's title.
        home().push(message("Soirée de Noël", "[{\"type\":\"EVENT\",\"id\":\"501\"}]")).tap("Soirée de Noël");
        app.foreground(FicheEventsActivity.class);
        assertTrue(app.screen(), app.screen().contains("textViewFicheEventTitre AppCompatTextView \"Le grand jeu de Noël\""));
    }

    @Test
    public void payloadWithAndWithoutParameters() {
        // Parameters as a single JSON object rather than an array; the offer id goes to idoffer
        // and idevent stays "0".
        Map<String, String> offer = message("Offre", "{\"type\":\"OFFER\",\"id\":\"201\"}");
        offer.put("vibrate", "1");
        offer.put("sound", "1");
        app.push(offer);
        assertEquals("201", opens("Offre").getStringExtra("idoffer"));
        assertEquals("0", opens("Offre").getStringExtra("idevent"));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // vibrate=1 gives a 750 ms vibration and sound=1 a notification sound.
        assertEquals(750, shadowOf(vibrator).getMilliseconds());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getAllNotifications().get(0).sound);

        // one notification at a time: a message without parameters replaces it and names nothing to open
        app.push(message("Nouvelle saison", null));
        // After the second push the manager holds one notification, and it has no sound since this
        // message asks for none.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("0", opens("Nouvelle saison").getStringExtra("idevent"));
        assertEquals("0", opens("Nouvelle saison").getStringExtra("idoffer"));
        assertNull(shadowOf(manager).getAllNotifications().get(0).sound);

        // parameters that do not parse leave the ids at "0"
        app.push(message("Erreur", "{\"type\":\"EVENT\""));
        // Truncated JSON: the push still posts a notification, and idevent stays "0".
        assertEquals("0", opens("Erreur").getStringExtra("idevent"));
    }
}
