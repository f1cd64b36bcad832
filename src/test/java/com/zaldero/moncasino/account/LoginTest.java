/*
 * Drives the login screen from the home page against the in-process server: a good login, wrong
 * entries, and password recovery. The first test checks that a login stores the email and the SHA
 * hash of the password in the default preferences, then restarts the app to see those saved values
 * sign the same customer in without typing. The other tests read the dialogs' messages and the
 * lines the screen logs under the ConnexionActivity tag.
 */
package com.zaldero.moncasino.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.activities.ConnexionActivity;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.profil.ProfilActivity;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.zaldero.customer.Customer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** J13: login, saved credentials, password recovery. */
public class LoginTest extends AppTest {

    /**
     * Read through Robolectric's application, so it sees the same default preferences the app
     * writes during the test.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void loginOpensTheProfileAndTheNextStartSignsInWithTheSavedCredentials() {
        home().tap("imageViewTop").type("editTextConnexionEmail", "marie.dupont@example.com")
                .type("editTextConnexionPassword", "Casino2026").tap("buttonConnexion");
        app.foreground(ProfilActivity.class);
        assertEquals(1001, Customer.getCustomer().getID());
        assertEquals("marie.dupont@example.com", prefs.getString("FAVORITE_EMAIL", ""));
        assertEquals(Utils.computeSHAHash("Casino2026"), prefs.getString("FAVORITE_PSSWD", ""));

        // restart returns a new driver; the field is reassigned so the later calls act on the
        // restarted app.
        app = app.restart();
        app.foreground(MainActivity.class);
        assertTrue(Customer.getCustomer().getIsConnecte());
        assertEquals(1001, Customer.getCustomer().getID());
    }

    @Test
    public void wrongEntriesGetTheCodesAnswers() {
        // An empty form is refused first for its email, then a missing password, then a wrong
        // password, each with its own dialog that OK closes before the next try.
        home().tap("imageViewTop").tap("buttonConnexion");
        assertTrue(app.screen().contains("L'email n'est pas valide."));
        app.tap("OK").type("editTextConnexionEmail", "marie.dupont@example.com").tap("buttonConnexion");
        assertTrue(app.screen().contains("Tous les champs doivent être renseigné."));
        app.tap("OK").type("editTextConnexionPassword", "Casino2027").tap("buttonConnexion");
        assertTrue(app.screen().contains("La connexion a échouée."));
        app.tap("OK");
        app.foreground(ConnexionActivity.class);
        // The customer may be null after a failed login, so the null check guards the getter.
        assertFalse(Customer.getCustomer() != null && Customer.getCustomer().getIsConnecte());
        // each dismissed dialog ended the thread that showed it
        assertEquals(0, app.dialogThreads());
    }

    @Test
    public void passwordRecoveryIsSentForAKnownEmailOnly() {
        // The unknown address is tried first, so the log holds a false answer before the known
        // address adds a true one under the same tag.
        home().tap("imageViewTop").tap("textViewConnexionRecup").type("email", "inconnu@example.com").tap("OK");
        assertTrue(ShadowLog.getLogsForTag("ConnexionActivity").toString().contains("OnCustomerPassword success:false"));
        app.tap("textViewConnexionRecup").type("email", "jean.martin@example.com").tap("OK");
        assertTrue(ShadowLog.getLogsForTag("ConnexionActivity").toString().contains("OnCustomerPassword success:true"));
    }
}
