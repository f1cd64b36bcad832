/*
 * Exercises the profile screen after a login: what it shows, how edits are offered, cancelled,
 * refreshed and saved, phone numbers rewritten for the chosen country, card numbers typed or
 * scanned, the avatar from the gallery or the camera, a bingo account's birth date rule, and the
 * unvalidated email prompt. Checks read the foreground views and, through server and
 * serverCustomer, the record the in-process server keeps, posted straight to its API with the
 * hashed password the app also stores. Native graphics mode lets real bitmaps be drawn, compressed
 * and decoded for the scan and the avatar.
 */
package com.zaldero.moncasino.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.profil.ProfilActivity;
import com.zaldero.moncasino.api.ApiCaller;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.RoundedAvatarDrawable;
import com.zaldero.moncasino.models.zaldero.customer.Customer;
import com.zaldero.moncasino.start.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/** J15: the profile, and the rules it rests on (changed fields sent, phone normalisation, card answers). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

    /**
     * Empty extras for activity results that carry no data, such as a granted permission.
     */
    private static final Map<String, String> NONE = Collections.emptyMap();

    /**
     * Read through Robolectric's application, so it sees the preferences the app writes.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Logs in from the home page: the profile opens and asks for the storage permission, granted. */
    private ProfilActivity login(String email, String password) {
        // result(-1, NONE) answers the storage permission request the profile opens with; -1 is
        // Activity.RESULT_OK.
        home().tap("imageViewTop").type("editTextConnexionEmail", email).type("editTextConnexionPassword", password)
                .tap("buttonConnexion").result(-1, NONE);
        return app.foreground(ProfilActivity.class);
    }

    /**
     * Reads a text view of whatever activity is in front, so the caller must already have the
     * intended screen in the foreground.
     */
    private String text(int id) {
        return ((TextView) app.foreground().findViewById(id)).getText().toString();
    }

    /**
     * month is zero-based as DatePickerDialog takes it: pickDate(1982, 4, 18) shows 18/05/1982 on
     * the profile.
     */
    private void pickDate(int year, int month, int day) {
        app.tap("textViewProfilDateNaissance");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        // OK confirms the picker; without it the date never reaches the field.
        app.tap("OK");
    }

    /** A picture file, as the camera or the gallery gives one. */
    private static String png(Bitmap bitmap) throws Exception {
        // Writes the bitmap as a temporary PNG at quality 100 and returns only the path, which
        // tests pass as the camera's output or turn into a file URI for the gallery.
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The customer as the server keeps it, through its API. */
    private static JSONObject serverCustomer(String email, String password) throws Exception {
        // The password goes as its SHA hash, the form the app stores, so the server's login answer
        // is the customer record itself.
        return server("customer/login", new JSONObject().put("email", email).put("password", Utils.computeSHAHash(password)));
    }

    private static JSONObject server(String call, JSONObject body) throws Exception {
        // The base address is the system property named by ApiCaller.API_URL_PROPERTY, so these
        // calls reach the same server the app uses.
        return new JSONObject(AppDriver.http(System.getProperty(ApiCaller.API_URL_PROPERTY) + call, body.toString()));
    }

    @Test
    public void profileShowsRefreshesEditsSavesAndLogsOut() throws Exception {
        // Every value below comes from Marie's server record; the balance shows with a comma
        // decimal and the eP suffix.
        ProfilActivity profil = login("marie.dupont@example.com", "Casino2026");
        assertEquals("Marie Dupont", text(R.id.TextViewProfilNomComplet));
        assertEquals("1250,50 eP", text(R.id.textViewProfilComptePP));
        assertEquals("4000123412341234", text(R.id.textViewProfilCardAll));
        assertEquals("17/04/1982", text(R.id.textViewProfilDateNaissance));
        assertEquals("France", text(R.id.row_title));

        // an edit offers the update bar; cancel and refresh put the customer's values back
        app.type("textViewProfilVille", "Toulouse");
        // Any edit shows the update bar LLMajProfil.
        assertEquals(View.VISIBLE, profil.LLMajProfil.getVisibility());
        // buttonProfilMajAll1 cancels: the bar hides and the town goes back to the saved Tours.
        app.tap("buttonProfilMajAll1");
        assertEquals(View.GONE, profil.LLMajProfil.getVisibility());
        assertEquals("Tours", text(R.id.textViewProfilVille));
        // Refresh reloads the customer, shows the update message and again drops the unsaved
        // Toulouse.
        app.type("textViewProfilVille", "Toulouse").tap("imageViewRefresh");
        assertTrue(app.screen().contains("Votre profil a bien été mis à jour."));
        app.tap("OK");
        assertEquals("Tours", text(R.id.textViewProfilVille));

        // birth date through the picker, country through its list, then save
        pickDate(1982, 4, 18);
        app.tap("LLProfilPays").tap("Belgique");
        assertEquals("Belgique", text(R.id.row_title));
        // The save answers with a dialog that OK closes before the date and country are checked.
        app.tap("buttonProfilMajAll2").tap("OK");
        assertEquals("18/05/1982", text(R.id.textViewProfilDateNaissance));
        assertEquals("BE", Customer.getCustomer().getCountry().getCode2());
        // The server keeps the picked date as midnight with a +0100 offset: pickDate(1982, 4, 18)
        // gives 1982-05-18T00:00:00+0100.
        assertEquals("1982-05-18T00:00:00+0100", serverCustomer("marie.dupont@example.com", "Casino2026").get("birthdate"));

        // Logging out returns to MainActivity in its not-connected layout and sets
        // DECONNEXION_USER in the preferences.
        app.tap("buttonProfilDeconnexion");
        MainActivity main = app.foreground(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutNonConnecte).getVisibility());
        assertTrue(prefs.getBoolean("DECONNEXION_USER", false));
    }

    @Test
    public void saveSendsOnlyTheChangedFieldsAndKeepsTheSavedLogin() throws Exception {
        login("marie.dupont@example.com", "Casino2026");
        // the name changes elsewhere meanwhile: a save of the town alone leaves it
        JSONObject marie = serverCustomer("marie.dupont@example.com", "Casino2026");
        // The name is changed on the server directly through customer/update, with the id and
        // stored password hash taken from the record just read.
        server("customer/update", new JSONObject().put("email", marie.get("email")).put("customerid", marie.get("id"))
                .put("password", marie.get("password")).put("customer", new JSONObject().put("name", "Durand")));
        // Only the town is edited; the name shown afterwards being Durand means the save did not
        // send the old name back and the screen took the server's record.
        app.type("textViewProfilVille", "Toulouse").tap("buttonProfilMajAll2").tap("OK");
        assertEquals("Toulouse", serverCustomer("marie.dupont@example.com", "Casino2026").get("town"));
        assertEquals("Durand", text(R.id.textViewProfilNom));

        // no new password: the saved login of the next start still signs in
        assertEquals(Utils.computeSHAHash("Casino2026"), prefs.getString("FAVORITE_PSSWD", ""));
        // FAVORITE_PSSWD still holds the old hash because no new password was typed, so the
        // restart can sign in with it.
        app = app.restart();
        app.foreground(MainActivity.class);
        assertTrue(Customer.getCustomer() != null && Customer.getCustomer().getIsConnecte());
    }

    @Test
    public void phonesAreNormalisedForTheChosenCountry() throws Exception {
        login("marie.dupont@example.com", "Casino2026");
        // Spaces and dots are dropped and the French prefix added: 06 11 22 33 44 becomes
        // +33611223344 and 05.61.00.11.22 becomes +33561001122.
        app.type("textViewProfilMobile", "06 11 22 33 44").type("textViewProfilTel", "05.61.00.11.22")
                .tap("buttonProfilMajAll2").tap("OK");
        assertEquals("+33611223344", text(R.id.textViewProfilMobile));
        assertEquals("+33561001122", serverCustomer("marie.dupont@example.com", "Casino2026").get("phone"));

        // After switching to Belgique the prefix follows the country: 0470 12 34 56 becomes
        // +32470123456.
        app.tap("LLProfilPays").tap("Belgique");
        app.type("textViewProfilMobile", "0470 12 34 56").type("textViewProfilTel", "pas de fixe")
                .tap("buttonProfilMajAll2").tap("OK");
        assertEquals("+32470123456", text(R.id.textViewProfilMobile));
        // what is no number is kept as typed
        assertEquals("pas de fixe", text(R.id.textViewProfilTel));
    }

    @Test
    public void cardAttachShowsEachServerAnswer() {
        login("lucie.moreau@example.com", "Carte2026");
        // Each row pairs a typed card number with the server's answer: an unknown short number,
        // Marie's card (shown on her profile above), a number with letters, then a free card that
        // attaches.
        String[][] answers = {
                {"1234", "Cette carte n'existe pas ou est présentement inactive..."},
                {"4000123412341234", "Le profil client saisi ne correspond pas à cette carte Players+"},
                {"12AB", "Le profil client saisi ne correspond pas à cette carte Players+"},
                {"4000999988887777", "Mise à jour réussie !"}};
        for (String[] answer : answers) {
            // The card field is retyped each round, so every save sends only that row's number.
            app.type("textViewProfilCard", answer[0]).tap("buttonProfilMajAll2");
            assertTrue(answer[0], app.screen().contains(answer[1]));
            app.tap("OK").tap("OK");
        }
        // Only the last card, the one the server accepted, ends up on the profile.
        assertEquals("4000999988887777", text(R.id.textViewProfilCardAll));
        // Once a card is attached, the LLCodePP row is hidden.
        assertEquals(View.GONE, app.foreground().findViewById(R.id.LLCodePP).getVisibility());
        // each dismissed dialog (card answer, then profile update) ended the thread that showed it
        assertEquals(0, app.dialogThreads());
    }

    @Test
    public void scannedCardBarcodeFillsTheCardField() throws Exception {
        login("lucie.moreau@example.com", "Carte2026");
        // Encodes eighteen digits, the sixteen-digit card followed by 12, as a 600 by 200 Code 128
        // image; the field ends with the first sixteen only.
        BitMatrix bars = new Code128Writer().encode("400099998888777712", BarcodeFormat.CODE_128, 600, 200);
        Bitmap picture = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        // Each matrix cell becomes a black or white pixel, so the picture holds nothing but the
        // bars.
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                picture.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // the camera permission, then the picture
        app.tap("imageViewScan").result(-1, NONE).result(-1, Collections.singletonMap("output", png(picture)));
        app.foreground(ProfilActivity.class);
        assertEquals("4000999988887777", text(R.id.textViewProfilCard));
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedUploadedAndShownInTheMenu() throws Exception {
        ProfilActivity profil = login("marie.dupont@example.com", "Casino2026");
        // A 300 by 200 picture: the square crop keeps the shorter side, so both the shown and the
        // served avatar are 200 wide.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // the gallery: the picture is cropped square, shown round and sent
        app.tap("imageViewProfil").tap("Galerie")
                .result(-1, Collections.singletonMap("data", Uri.fromFile(new File(png(picture))).toString()));
        app.foreground(ProfilActivity.class);
        ImageView avatar = (ImageView) profil.findViewById(R.id.imageViewProfil);
        assertTrue(avatar.getDrawable() instanceof RoundedAvatarDrawable);
        assertEquals(200, avatar.getDrawable().getIntrinsicWidth());
        assertEquals(200, avatar.getDrawable().getIntrinsicHeight());
        JSONObject uploaded = serverCustomer("marie.dupont@example.com", "Casino2026").getJSONObject("avatar");
        assertEquals(true, uploaded.get("exist"));
        // the server serves it at its url
        Bitmap served = BitmapFactory.decodeStream(new URL(new URL(ApiCaller.getBaseUrl()), uploaded.getString("url")).openStream());
        assertEquals(200, served.getWidth());

        // the camera (its permission first)
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        app.tap("imageViewProfil").tap("Appareil photo").result(-1, NONE)
                .result(-1, Collections.singletonMap("output", png(photo)));
        assertEquals(120, avatar.getDrawable().getIntrinsicWidth());
        assertEquals(120, avatar.getDrawable().getIntrinsicHeight());

        // the cached avatar shows in the menu header
        app.back();
        MainActivity main = app.foreground(MainActivity.class);
        assertTrue(((ImageView) main.findViewById(R.id.imageViewMenuProfil)).getDrawable() instanceof RoundedAvatarDrawable);
    }

    @Test
    public void bingoAccountBlocksBackUntilTheBirthDateIsSet() throws Exception {
        // Paul's account opens with the request to complete the profile, and back does not leave
        // the profile screen.
        ProfilActivity profil = login("paul.bernard@example.com", "Bingo2026");
        assertTrue(app.screen().contains("Veuillez compléter votre profil."));
        app.tap("OK").back();
        app.foreground(ProfilActivity.class);

        // name and first name must both be changed
        app.type("textViewProfilNom", "Lefebvre").tap("buttonProfilMajAll2");
        assertTrue(app.screen().contains("Veuillez compléter votre profil."));
        app.tap("OK").type("textViewProfilPrenom", "Paulin");
        // pickDate(1988, 6, 14) is 14 July, kept as 1988-07-14T00:00:00+0100.
        pickDate(1988, 6, 14);
        app.tap("buttonProfilMajAll2").tap("OK");
        assertEquals("1988-07-14T00:00:00+0100", serverCustomer("paul.bernard@example.com", "Bingo2026").get("birthdate"));
        // The save leaves the profile open; only the back press that follows leaves it for
        // MainActivity.
        assertFalse(profil.isFinishing());
        app.back();
        app.foreground(MainActivity.class);
    }

    @Test
    public void unvalidatedEmailIsAskedAtTheNextStart() {
        login("jean.martin@example.com", "Jackpot2026");
        // The validation prompt shows at the next start, not at login, hence the restart.
        app = app.restart();
        String screen = app.screen();
        assertTrue(screen, screen.contains("Votre adresse e-mail n'est pas encore validée."));
        assertTrue(screen, screen.contains("jean.martin@example.com"));
        app.tap("OK");
        // the prompt's address is Jean's, which the server knows: the mail is sent
        assertEquals(true, ReflectionHelpers.getField(Customer.getCustomerEmail(), "issent"));
    }
}
