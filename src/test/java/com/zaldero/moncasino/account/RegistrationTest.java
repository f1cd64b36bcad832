/*
 * Tests the registration form reached from the login screen: a complete form signs the new
 * customer in, and each check answers a wrong field with its own dialog. The form helper fills
 * every field but the birth date, picks the Mme civility and the Biarritz casino and ticks both
 * boxes, so each test opens the date picker itself. The last check is the server's own refusal of
 * an email it already knows.
 */
package com.zaldero.moncasino.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.activities.InscriptionActivity;
import com.zaldero.moncasino.activities.profil.ProfilActivity;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.zaldero.customer.Customer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J14: registration and its checks. */
public class RegistrationTest extends AppTest {

    /** The registration form rightly filled in, but for the birth date picker, not opened yet. */
    private void form(String email) {
        home().tap("imageViewTop").tap("textViewConnexionInscription").tap("Mme")
                .type("textViewInscNom", "Petit").type("textViewInscPrenom", "Claire").type("textViewInscEmail", email)
                .type("textViewInscMotDePasse", "Soleil2026").type("textViewInscMotDePasse2", "Soleil2026")
                .tap("Biarritz").tap("CheckBoxCGU").tap("CheckBoxCGU2");
    }

    @Test
    public void registrationSignsTheNewCustomerIn() {
        form("claire.petit@example.com");
        // The picker is opened and accepted with its default date, which is enough for the date
        // check.
        app.tap("textViewInscDateNaissance").tap("OK").tap("buttonInscription");
        assertTrue(app.screen().contains("L'inscription a réussie !"));
        app.tap("OK");
        app.foreground(ProfilActivity.class);
        Customer customer = Customer.getCustomer();
        assertTrue(customer.getIsConnecte());
        assertEquals("claire.petit@example.com", customer.getEmail());
        // Mme is saved as civility 1, and the casino tapped on the form as the first favourite,
        // 12.
        assertEquals(1, customer.getCivility());
        assertEquals(12, customer.getFavorite()[0]);
        // The hash of the registration password is saved for the next start, as a login would save
        // it.
        assertEquals(Utils.computeSHAHash("Soleil2026"), PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString("FAVORITE_PSSWD", ""));
    }

    @Test
    public void eachCheckGetsItsMessageAndAKnownEmailIsRefused() {
        form("claire.petit@example.com");
        // With everything else filled, the missing birth date is the first check to answer.
        app.tap("buttonInscription");
        assertTrue(app.screen().contains("Veuillez saisir votre date de naissance."));
        app.tap("OK").tap("textViewInscDateNaissance").tap("OK");
        // field, mistake, right value, answer
        String[][] mistakes = {
                {"textViewInscEmail", "claire.petit@example", "claire.petit@example.com", "Veuillez saisir une adresse e-mail valide."},
                {"textViewInscMotDePasse2", "Soleil2027", "Soleil2026", "Les deux mots de passe ne sont pas identiques."},
                {"textViewInscNom", "", "Petit", "Veuillez remplir tous les champs obligatoires."}};
        for (String[] mistake : mistakes) {
            app.type(mistake[0], mistake[1]).tap("buttonInscription");
            assertTrue(mistake[0], app.screen().contains(mistake[3]));
            app.tap("OK").type(mistake[0], mistake[2]);
        }
        // Two equal short passwords pass the identity check but fail the password rule.
        app.type("textViewInscMotDePasse", "court").type("textViewInscMotDePasse2", "court").tap("buttonInscription");
        assertTrue(app.screen().contains("Ce mot de passe n'est pas valide"));
        app.tap("OK").type("textViewInscMotDePasse", "Soleil2026").type("textViewInscMotDePasse2", "Soleil2026");
        // Unticking the second box gives the age message; it is ticked again and the first box
        // unticked for the terms message.
        app.tap("CheckBoxCGU2").tap("buttonInscription");
        assertTrue(app.screen().contains("Vous devez certifier avoir plus de 18 ans pour vous inscrire."));
        app.tap("OK").tap("CheckBoxCGU2").tap("CheckBoxCGU").tap("buttonInscription");
        assertTrue(app.screen().contains("Vous devez accepter les conditions générales d'utilisation."));
        // With every field valid, Marie's address, which the server knows, makes the registration
        // fail and the form stays open.
        app.tap("OK").tap("CheckBoxCGU").type("textViewInscEmail", "marie.dupont@example.com").tap("buttonInscription");
        assertTrue(app.screen().contains("L'inscription a échouée."));
        app.tap("OK");
        app.foreground(InscriptionActivity.class);
        // Each dismissed dialog ended the thread that showed it.
        assertEquals(0, app.dialogThreads());
    }
}
