/*
 * Checks the connected customer's offers. The list is grouped into favourite and other
 * establishments and reloads from the server on a pull. The detail screen shows dates, prices and
 * participating casinos. The favourites-only filter and MainLogic's home offers are checked, and
 * an offer opened by a deep link for a customer saved in the preferences. rows() reads every item
 * of the offersList adapter and labels() turns items into strings, with a separator written as "|"
 * followed by its label; text() reads a TextView of a given activity.
 */
package com.zaldero.moncasino.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.establishment.EstablishmentDetails;
import com.zaldero.moncasino.activities.offer.MyOffersActivity;
import com.zaldero.moncasino.activities.offer.OfferDetailsActivity;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.controls.OfferListViewItem;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.Offer;
import com.zaldero.moncasino.models.zaldero.customer.Customer;
import com.zaldero.moncasino.start.AppDriver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J16: the connected customer's offers, their filter and detail. */
public class MyOffersTest extends AppTest {

    @Test
    public void myOffersListsTheCustomersOffersAndOpensOne() {
        home();
        connect().back().tap("LLProfilMesOffres"); // the profile opens after the login
        // Each section opens with its separator label: the favourite offers first, then the
        // others.
        assertEquals(Arrays.asList("| Favoris", "Cocktail offert", "Dîner à -20 %", "| Autres établissements", "Crédits de jeu"), rows());
        ArrayList<Offer> loaded = Offer.getMysOffersList();
        app.pull("offersList");
        // assertNotSame compares references: the pull must replace the list object, and refilling
        // the same list in place would fail.
        assertNotSame("reloaded from the server", loaded, Offer.getMysOffersList());

        app.tap("Dîner à -20 %");
        Activity detail = app.foreground(OfferDetailsActivity.class);
        // the year shows when the offer's two days fall in two years
        String year = day("2026-12-01", "y").equals(day("2027-01-31", "y")) ? "" : " y";
        // Builds the expected range with the device's locale, adding the year pattern to both days
        // only when the two years differ, as the app decides.
        assertEquals(day("2026-12-01", "dd LLL" + year) + " au " + day("2027-01-31", "dd LLL" + year),
                text(detail, R.id.textViewOfferDetailsDate));
        assertEquals("20 % de remise sur le dîner", text(detail, R.id.textViewOfferDetailDescription));
        // No points shows "0 Points", and the money price comes with a leading " + ".
        assertEquals("0 Points", text(detail, R.id.textViewOfferDetailPrizePoint));
        assertEquals(" + 25 €", text(detail, R.id.textViewOfferDetailPrize));
        assertEquals("- Menu du chef", text(detail, R.id.textViewOfferContenu));
        // The casino list spans several lines; line breaks become spaces before the comparison.
        assertEquals("Dans les casinos participants : - Biarritz - Tours",
                text(detail, R.id.textViewOfferDetailanpr2).replace('\n', ' '));

        // Tapping the casino logo shows a dialog whose icon is tinted grey with SRC_ATOP;
        // PorterDuffColorFilter is compared by colour and mode.
        app.tap("imageViewLogoCasino");
        ImageView logo = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iconLogo);
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(detail, R.color.grey_guillaume), PorterDuff.Mode.SRC_ATOP),
                logo.getColorFilter());
        app.tap("Tours");
        // Tapping Tours in that dialog opens its establishment, id 3 in the intent; 0 would mean
        // no id was passed.
        assertEquals(3, app.foreground(EstablishmentDetails.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void favouritesOnlyFilterKeepsTheFavouriteOffers() {
        home();
        connect().back().tap("LLProfilMesOffres").tap("LLEditFIltre");
        // first use: the switch tells what the list shows, every offer
        assertTrue(app.screen(), app.screen().contains("Switch \"Mes casinos favoris\" [off]"));
        // Turning it on and going back leaves only the favourites section.
        app.tap("Mes casinos favoris").back();
        assertEquals(Arrays.asList("| Favoris", "Cocktail offert", "Dîner à -20 %"), rows());

        // favourite casinos without offers: no favourites section, and nothing when only favourites are wanted
        Customer.getCustomer().setFavorite(new int[]{30});
        assertEquals(0, MainLogic.getInstance().LoadHomeMyOffers().size());
        // With the filter turned off the same call lists every offer under the
        // other-establishments separator and has no favourites section.
        MainLogic.getInstance().getPreferences().edit().putBoolean("FILTER_FAVORITE_OFFERS", false).apply();
        assertEquals(Arrays.asList("| Autres établissements", "Cocktail offert", "Dîner à -20 %", "Crédits de jeu"),
                labels(MainLogic.getInstance().LoadHomeMyOffers()));
    }

    @Test
    public void offerGivenByIdOpensForTheSavedCustomerWithItsPrice() {
        // Stores the customer's email and password hash in the preferences, where a previous login
        // would leave them, so the deep link opens without asking for a login.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("FAVORITE_EMAIL", "marie.dupont@example.com")
                .putString("FAVORITE_PSSWD", Utils.computeSHAHash("Casino2026")).apply();
        // the offer opens over the first-use reference choice
        app.start("moncasino://app/offres?id=203").tap("ACCEPTER");
        Activity detail = app.foreground(OfferDetailsActivity.class);
        // Offer 203 from the deep link's id is the one shown.
        assertEquals("Crédits de jeu", text(detail, R.id.textViewOfferDetailsTitre));
        // A price in points only leaves the money price empty.
        assertEquals("500 Points", text(detail, R.id.textViewOfferDetailPrizePoint));
        assertEquals("", text(detail, R.id.textViewOfferDetailPrize));

        // the offer given by id opens once, not again on a reload of the list
        app.back().pull("offersList").foreground(MyOffersActivity.class);
        // The list reloaded and stayed in front: the offer named by the link did not open again.
        app.tap("Cocktail offert");
        detail = app.foreground(OfferDetailsActivity.class);
        // An offer costing nothing shows "Gratuit" and no money price.
        assertEquals("Gratuit", text(detail, R.id.textViewOfferDetailPrizePoint));
        assertEquals("", text(detail, R.id.textViewOfferDetailPrize));
    }

    /** Logs in from the side menu. */
    private AppDriver connect() {
        // Ends on the screen shown after the login; the callers go back from it.
        return app.tap("imageViewMenuSelector").tap("buttonMenuConnecter")
                .type("editTextConnexionEmail", "marie.dupont@example.com").type("editTextConnexionPassword", "Casino2026")
                .tap("buttonConnexion");
    }

    private List<String> rows() {
        // Reads every adapter item, including rows that are not on screen.
        ListView list = (ListView) app.foreground(MyOffersActivity.class).findViewById(R.id.offersList);
        List<OfferListViewItem> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((OfferListViewItem) list.getAdapter().getItem(i));
        }
        return labels(items);
    }

    /** The labels, a separator as "|" and its label. */
    private static List<String> labels(List<OfferListViewItem> items) {
        List<String> labels = new ArrayList<>();
        for (OfferListViewItem item : items) {
            // Unlike the events tab, a separator keeps its label after the "|"; e.g. a separator
            // labelled Favoris gives "| Favoris".
            labels.add(item.getTypeItem() > 0 ? "|" + item.getLabel() : item.getLabel());
        }
        return labels;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
