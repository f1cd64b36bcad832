/*
 * Walks the PCash screens that open from the side menu: the account list, PIN entry, balance,
 * reload with preset and typed amounts, the payment web page filled from a card.io scan, and the
 * server error codes turned into the app's texts. Helpers save the credentials in default
 * preferences before home(), so the app connects at start, then tap through the menu. balance()
 * taps a casino row and types the PIN. CasinoServer decides whether a payment is paid. Calling
 * Device.stop before a step and Device.prepare after it makes that step's request fail and the
 * next one work again.
 */
package com.zaldero.moncasino.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.cash.PCashCodePinActivity;
import com.zaldero.moncasino.activities.cash.PCashMesComptesActivity;
import com.zaldero.moncasino.activities.cash.PCashRechargeActivity;
import com.zaldero.moncasino.activities.cash.PCashSoldeActivity;
import com.zaldero.moncasino.activities.cash.PCashWebviewPaiementActivity;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.zaldero.cash.PCash;
import com.zaldero.moncasino.start.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import stubs.server.CasinoServer;

/** J19: PCash accounts, PIN, balance, reload with its limits, payment page, card.io scan, server error texts. */
// card.io's classes carry no stack map frames, which the JVM's verifier needs: instrumented, they get them
@Config(instrumentedPackages = "io.card.payment")
public class PCashTest extends AppTest {

    /** A customer who connected before (the app connects the saved credentials at start) opens the cash accounts from the side menu. */
    private void cashAccounts(String email, String password) {
        // The password is saved as its SHA hash, the form the app stores. apply() updates the
        // preferences in memory at once, so home() already sees these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("FAVORITE_EMAIL", email).putString("FAVORITE_PSSWD", Utils.computeSHAHash(password)).apply();
        home().tap("imageViewMenuSelector").tap("textViewZalderoCash");
    }

    private void balance(String casino, String pin) {
        // Typing the PIN is enough to submit it. The next screen follows without a tap.
        app.tap(casino).type("textViewPcashCodePin", pin);
    }

    private String text(int id) {
        // Reads from whichever activity is in front, so call it once a foreground check has
        // confirmed the expected screen.
        return ((TextView) app.foreground().findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return app.foreground().findViewById(id).getVisibility();
    }

    private void assertShown(String text) {
        String screen = app.screen();
        assertTrue(screen, screen.contains(text));
    }

    private Map<String, String> card(String action) {
        // A LinkedHashMap, so the fields reach app.page in this order. action decides what the
        // page does, and the tests here send "pay".
        Map<String, String> form = new LinkedHashMap<>();
        form.put("number", "4000999988887777");
        form.put("expirationDate_month", "12");
        form.put("expirationDate_year", "28");
        form.put("action", action);
        return form;
    }

    @Test
    public void accountListRefreshWrongPinThenBalanceInMaintenance() {
        cashAccounts("marie.dupont@example.com", "Casino2026");
        app.foreground(PCashMesComptesActivity.class);
        assertShown("Tours");
        assertShown("Annecy");
        assertShown("Biarritz");

        app.tap("imageViewRefresh");
        assertShown("La liste de vos comptes a été mise à jour.");
        app.tap("OK");
        ViewGroup rows = app.foreground().findViewById(R.id.LLPCashCas);
        // One row for each of Marie's three accounts, after the refresh.
        assertEquals(3, rows.getChildCount());

        app.tap("Biarritz");
        app.foreground(PCashCodePinActivity.class);
        assertEquals("Biarritz", text(R.id.textViewPcashCodePinCasino));
        // 1234 is the wrong PIN for Biarritz, whose right PIN is typed later. The app returns to
        // the list and shows the error.
        app.type("textViewPcashCodePin", "1234");
        app.foreground(PCashMesComptesActivity.class);
        assertShown("Code PIN erroné. Veuillez saisir à nouveau votre code.");
        app.tap("OK");
        // the list is usable again for the right PIN
        assertTrue(rows.getChildAt(2).findViewById(R.id.LLPcashCasino).isEnabled());
        // each dismissed dialog ended the thread that showed it
        assertEquals(0, app.dialogThreads());

        balance("Biarritz", "2468");
        app.foreground(PCashSoldeActivity.class);
        // Amounts are shown with a decimal comma and the euro sign.
        assertEquals("80,00 €", text(R.id.textViewPcashSoldeAmount));
        // Biarritz's account is in maintenance: its panel is shown and the reload button is
        // hidden.
        assertEquals(View.VISIBLE, visibility(R.id.LLPCashTransactionMaintenance));
        assertEquals(View.GONE, visibility(R.id.buttonPCashReload));
    }

    @Test
    public void reloadOfTheSecondCasinoWithItsLimitsScanAndUnpaidPage() {
        cashAccounts("marie.dupont@example.com", "Casino2026");
        balance("Annecy", "5678");
        assertEquals("35,00 €", text(R.id.textViewPcashSoldeAmount));
        assertEquals(View.VISIBLE, visibility(R.id.buttonPCashReload));
        app.tap("buttonPCashReload");
        // The rules dialog comes before the reload page opens.
        assertShown("cf. règlement Players+");
        app.tap("OK");
        assertEquals(0, app.dialogThreads());

        // the account of the tapped casino, not the first loaded: its presets and limits
        app.foreground(PCashRechargeActivity.class);
        assertEquals("Annecy", text(R.id.textViewPCashRechargeCasinoName));
        // Annecy's presets: 100,00 on the third button, and the field starts at 50,00.
        assertEquals("100,00", text(R.id.textViewPcashMontant3));
        assertEquals("50,00", text(R.id.textViewPcashMontant));
        // A lone comma counts as no amount at all.
        app.type("textViewPcashMontant", ",").tap("buttonPCashValid");
        assertShown("Veuillez saisir un montant.");
        // 600 is over Annecy's 500 € maximum, and 9,99 is under its 10 € minimum.
        app.tap("OK").type("textViewPcashMontant", "600").tap("buttonPCashValid");
        assertShown("Le montant est supérieur au maximum autorisé (500€)");
        app.tap("OK").type("textViewPcashMontant", "9,99").tap("buttonPCashValid");
        assertShown("Le montant est inférieur au minimum autorisé (10€)");
        // The 100,00 preset lies within the limits, so the app asks to redirect.
        app.tap("OK").tap("textViewPcashMontant3").tap("buttonPCashValid");
        assertShown("Vous allez être redirigé vers la page de paiement sécurisé.");
        app.tap("OUI");

        PCashWebviewPaiementActivity page = app.foreground(PCashWebviewPaiementActivity.class);
        WebView web = page.findViewById(R.id.webViewPcash);
        // The payment page is loaded from the local stub server.
        assertTrue(app.screen(), app.screen().contains("webViewPcash WebView http://127.0.0.1:"));
        app.tap("imageViewScan");
        // The scan button starts card.io for a result. app.result then delivers the scanned card
        // back to the payment page.
        assertEquals(CardIOActivity.class.getName(), app.pending().intent.getComponent().getClassName());
        app.result(Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("4000999988887777", 3, 2028, null, null, null)));
        // The scan is written into the page by a loaded JavaScript URL. The number is grouped by
        // fours, month 3 is padded to "03", and year 2028 keeps its last two digits, "28".
        String fill = shadowOf(web).getLastLoadedUrl();
        assertTrue(fill, fill.contains("getElementById('number').value='4000 9999 8888 7777'")
                && fill.contains("getElementById('expirationDate_month').value ='03'")
                && fill.contains("getElementById('expirationDate_year').value ='28'"));

        // unpaid by default: back on the balance, NOK panel, amount unchanged
        app.page(card("pay"));
        app.foreground(PCashSoldeActivity.class);
        assertEquals(View.VISIBLE, visibility(R.id.LLPCashTransactionNok));
        assertEquals(View.GONE, visibility(R.id.LLPCashTransactionOk));
        assertEquals("35,00 €", text(R.id.textViewPcashSoldeAmount));
    }

    @Test
    public void paidAnswerSetByTestCodeCreditsTheAccountAndShowsOk() {
        // Set before the app starts, so this payment is answered as paid.
        CasinoServer.setPaid(true);
        cashAccounts("marie.dupont@example.com", "Casino2026");
        balance("Tours", "1234");
        // Rules dialog, first preset, validate, then confirm the redirect.
        app.tap("buttonPCashReload").tap("OK").tap("textViewPcashMontant1").tap("buttonPCashValid").tap("OUI");
        app.page(card("pay"));
        app.foreground(PCashSoldeActivity.class);
        assertEquals(View.VISIBLE, visibility(R.id.LLPCashTransactionOk));
        assertEquals(View.GONE, visibility(R.id.LLPCashTransactionNok));
        assertEquals("140,50 €", text(R.id.textViewPcashSoldeAmount));
    }

    @Test
    public void amountFilterKeepsTwoDecimals() {
        cashAccounts("marie.dupont@example.com", "Casino2026");
        balance("Tours", "1234");
        app.tap("buttonPCashReload").tap("OK");
        EditText amount = app.foreground(PCashRechargeActivity.class).findViewById(R.id.textViewPcashMontant);
        amount.setText("");
        // Appended one character at a time, so the input filter sees each keystroke. From
        // "12.345a" it keeps "12.34": the third decimal and the letter are rejected.
        for (char c : "12.345a".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        assertEquals("12.34", amount.getText().toString());
    }

    @Test
    public void serverErrorCodesShowTheAppsTexts() {
        cashAccounts("jean.martin@example.com", "Jackpot2026");
        // the first account is at a casino the app does not know: no row, the others listed
        assertEquals(2, ((ViewGroup) app.foreground().findViewById(R.id.LLPCashCas)).getChildCount());
        // Tours rejects Jean's account with a server code, and the app shows its own text for that
        // code.
        balance("Tours", "2222");
        app.foreground(PCashMesComptesActivity.class);
        assertShown("Ce compte Cash n'est pas accessible. Veuillez vous adresser à l'accueil de votre casino.");

        // changeText picks the text from the codes in the message. 3000 alone gives the service
        // text, and 5005 gives the failed-operation text. When 3000 and 3002 both appear, the
        // account text wins. A message with no known code comes back unchanged.
        assertEquals("Le service Cash est momentanément indisponible. Veuillez réessayer plus tard.", PCash.changeText("3000 : service"));
        assertEquals("L'opération n'a pas pu aboutir. Veuillez réessayer plus tard.", PCash.changeText("5005 : rechargement fermé"));
        assertEquals("Ce compte Cash n'est pas accessible. Veuillez vous adresser à l'accueil de votre casino.", PCash.changeText("3000 3002"));
        assertEquals("Montant invalide.", PCash.changeText("Montant invalide."));
    }

    @Test
    public void failedListLoadAccountRequestAndReloadShowTheUnavailableText() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("FAVORITE_EMAIL", "jean.martin@example.com").putString("FAVORITE_PSSWD", Utils.computeSHAHash("Jackpot2026")).apply();
        home().tap("imageViewMenuSelector");
        // The menu is already open, so only the account list request fails. The app stays on
        // MainActivity with the notice.
        Device.stop();
        app.tap("textViewZalderoCash");
        app.foreground(MainActivity.class);
        assertShown("Le service Cash est momentanément indisponible.");

        Device.prepare();
        app.tap("OK").tap("textViewZalderoCash");
        // With the list loaded, only the PIN request fails.
        Device.stop();
        balance("Le Havre", "1111");
        assertShown("Le service Cash est momentanément indisponible.");
        app.tap("OK");
        Device.prepare();
        // the list is usable again
        balance("Le Havre", "1111");
        app.tap("buttonPCashReload").tap("OK").tap("buttonPCashValid");
        // The reload is set up while requests work. Only the request sent on OUI fails, and the
        // app stays on the recharge page.
        Device.stop();
        app.tap("OUI");
        app.foreground(PCashRechargeActivity.class);
        assertShown("Le service Cash est momentanément indisponible.");
    }
}
