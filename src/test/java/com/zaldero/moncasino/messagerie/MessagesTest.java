/*
 * Drives the customer's message screens through the inherited app driver and checks each step
 * against what the server reports. The checks cover the order of the message list and its count
 * preference, accepting or refusing an invitation, the A4S inbox badge and screen, and the screen
 * a beacon notification opens. After each action, server() reads the notifications again from
 * ApiCaller, so an assertion sees what the app sent and not only what it shows.
 */
package com.zaldero.moncasino.messagerie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.MyMessagerieActivity;
import com.zaldero.moncasino.activities.NotificationDetailsActivity;
import com.zaldero.moncasino.activities.ResultActivityNotification;
import com.zaldero.moncasino.activities.messagerie.InBoxActivity;
import com.zaldero.moncasino.api.ApiCaller;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.controls.NotificationListViewItem;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.notification.NotificationZaldero;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** J17: the customer's messages, their detail with its answer, the A4S inbox and the notification result screen. */
public class MessagesTest extends AppTest {

    /**
     * Logs in from the side menu, goes back from the screen shown after the login, then opens the
     * messages; the first two tests start here.
     */
    private void messagerie() {
        home().tap("imageViewMenuSelector").tap("buttonMenuConnecter")
                .type("editTextConnexionEmail", "marie.dupont@example.com").type("editTextConnexionPassword", "Casino2026")
                .tap("buttonConnexion").back().tap("textViewMessagerie");
    }

    /**
     * Indexes the customer's notifications by ID as the server returns them now; a second entry
     * with the same ID would replace the first. Each call builds a new map, so a check made after
     * an action never reads earlier state.
     */
    private static Map<Integer, NotificationZaldero> server() {
        Map<Integer, NotificationZaldero> byId = new HashMap<>();
        for (NotificationZaldero notification : ApiCaller.getNotificationByCustomerList()) {
            byId.put(notification.getID(), notification);
        }
        return byId;
    }

    @Test
    public void messagesNewestFirstAnInvitationAcceptedAndReadMarksSentOnClose() {
        messagerie();
        // Three messages, the newest (303) first and 301 last.
        ListView list = app.foreground(MyMessagerieActivity.class).findViewById(R.id.messagerieList);
        assertEquals(3, list.getCount());
        assertEquals("303", ((NotificationListViewItem) list.getItemAtPosition(0)).getID());
        assertEquals("301", ((NotificationListViewItem) list.getItemAtPosition(2)).getID());
        // The -1 default makes a missing NB_MESSAGES key fail the check instead of passing as
        // zero.
        assertEquals(2, MainLogic.getInstance().getPreferences().getInt("NB_MESSAGES", -1));

        // The invitation is found by its text; accepting it shows the acceptance line on the
        // detail screen.
        app.tap("Vous êtes invitée à la soirée basque").tap("buttonNotifAccepter");
        assertTrue(app.screen(), app.screen().contains("Vous avez accepté cette offre."));
        // Opening message 303 and returning to the list is not enough: the server still has it
        // unread.
        app.tap("imageViewRetour").tap("100 points offerts sur votre carte").tap("imageViewRetour");
        assertFalse(server().get(303).getIsread());
        // Only closing the messages screen sends the read state, together with the accepted status
        // 3 of invitation 302.
        app.tap("imageViewRetour");
        assertEquals(3, server().get(302).getStatus());
        assertTrue(server().get(303).getIsread());
    }

    @Test
    public void aRefusalIsKeptByTheServerAndShownAgain() {
        messagerie();
        app.tap("Vous êtes invitée à la soirée basque").tap("buttonNotifRefuser");
        // A refusal reaches the server at once, as status 4, with no need to close the list.
        assertEquals(4, server().get(302).getStatus());
        // the list reloads after the answer: the detail opens on the refusal, without the buttons
        app.tap("imageViewRetour").tap("Vous êtes invitée à la soirée basque");
        // After the list reloads, the detail shows the refusal block and hides the answer buttons.
        NotificationDetailsActivity detail = app.foreground(NotificationDetailsActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.LLMessageNok).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.LLButtonsNotif).getVisibility());
    }

    @Test
    public void inboxBadgeAndScreen() {
        // One unread message and one marked read=true, so the badge counts one and shows it on two
        // digits, "01".
        Map<String, String> unread = new HashMap<>();
        unread.put("title", "Tournoi de poker");
        unread.put("text", "Inscrivez-vous au tournoi de samedi");
        Map<String, String> read = new HashMap<>();
        read.put("title", "Bienvenue");
        read.put("text", "Merci d'avoir installé l'application");
        read.put("read", "true");
        app.inbox(unread).inbox(read);
        home().tap("imageViewMenuSelector");
        assertEquals("01", ((TextView) app.foreground(MainActivity.class).findViewById(R.id.textViewMessageNotRead)).getText().toString());
        // The inbox entry and then the unread message are tapped by their visible text.
        app.tap("textViewLeftInbox").tap("Tournoi de poker");
        app.foreground(InBoxActivity.class);
        assertTrue(app.screen(), app.screen().contains("Inscrivez-vous au tournoi de samedi"));
    }

    @Test
    public void aBeaconNotificationOpensTheResultScreen() {
        // The beacon's uuid with major 12 and minor 1; AppDriver.beacon fills the transition,
        // distance and accuracy with its defaults.
        Map<String, String> beacon = new HashMap<>();
        beacon.put("uuid", "0f3c5a1e-7d2b-4c8e-9a61-2b5e8d4f7c10");
        beacon.put("maj", "12");
        beacon.put("min", "1");
        // The notification the beacon produces is tapped by its title and opens
        // ResultActivityNotification with the campaign text.
        home().beacon(beacon).tap("Bienvenue à la Corniche");
        app.foreground(ResultActivityNotification.class);
        assertTrue(app.screen(), app.screen().contains("Le grand jeu de Noël vous attend"));
    }
}
