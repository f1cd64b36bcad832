/*
 * Exercises the establishments page of MainActivity, whose list and map follow the same filters.
 * It also covers favourite toggles in the rows and on the casino sheet, which are capped at four,
 * and the sheet's contact links, tabs and events. MainLogic.LoadEstablishments is called directly
 * with its three flags and the Pasinos preference. Favourites are checked in default preferences
 * under LISTE_FAVORITE_CASINOS.<id> and on the stub server through getCustomerByConnect. The
 * helpers read the Google map by reflection and turn list items into name lists, so the tests can
 * compare order.
 */
package com.zaldero.moncasino.establishment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.establishment.EstablishmentDetails;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;
import com.zaldero.moncasino.api.ApiCaller;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.controls.EstablishmentListViewItem;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;
import com.zaldero.moncasino.start.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J11: the establishments list and map, their filters, the favourites and the casino sheet. Drawn as the start
 * command draws, so the rows a person sees are the ones laid out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EstablishmentsTest extends AppTest {

    /**
     * Marie logs in through the UI with these, and serverFavourites reuses them to read her
     * record.
     */
    private static final String EMAIL = "marie.dupont@example.com";
    private static final String PASSWORD = "Casino2026";

    @Test
    public void listAndMapWithDistancesEnlargingAndFilters() {
        home().tap("imageViewMenuSelector").tap("textViewLeftEsta");
        MainActivity main = app.foreground(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.establishmentsList);
        GoogleMap map = map(main);
        // the reference choice asked for the nearest first: Biarritz is the nearest to Toulouse
        assertEquals(Arrays.asList("Biarritz", "Vichy", "Tours", "Annecy", "Le Havre"), names(list));
        assertTrue(app.screen(), app.screen().contains("casinodistance TextView \"242,4 km\""));
        assertEquals(5, map.getMarkers().size());
        // The camera is centred on the device's position.
        assertEquals(Device.LATITUDE, map.getCameraTarget().latitude, 1e-9);

        View frame = main.findViewById(R.id.linearLayoutE3);
        // Laid-out height, which is not zero only because the page is drawn natively. Enlarging
        // sets the layout height to twice this.
        int height = frame.getHeight();
        app.tap("Agrandir la carte");
        assertEquals(2 * height, frame.getLayoutParams().height);

        // The filter is picked on its own page, and going back applies it to both the list and the
        // map.
        app.tap("Modifier").tap("Pasinos uniquement").back();
        assertEquals(Arrays.asList("Le Havre"), names(list));
        assertEquals(1, map.getMarkers().size());
        assertEquals("Les Pasinos", text(main, R.id.textViewFilterEtablishment));

        app.tap("marker=Le Havre");
        assertEquals("Le Havre", text(app.foreground(EstablishmentDetails.class), R.id.textViewFicheTitreTop));
    }

    @Test
    public void favouritesCappedAtFourAndSentWhenThePagePauses() {
        home().tap("imageViewMenuSelector").tap("buttonMenuConnecter")
                .type("editTextConnexionEmail", EMAIL).type("editTextConnexionPassword", PASSWORD)
                .tap("buttonConnexion").back().tap("textViewLeftEsta");
        // Marie has 3 and 12 on the server; a row adds Vichy, then opening a sheet pauses the page
        app.tap("toggleButton in Vichy").tap("marker=Annecy");
        // Annecy is not on the server yet, because it is toggled on the sheet after the pause.
        assertArrayEquals(new int[]{3, 12, 30}, serverFavourites());

        // the sheet adds Annecy, the fourth; its result sends the favourites again
        app.tap("toggleButton").back();
        assertArrayEquals(new int[]{3, 7, 12, 30}, serverFavourites());

        // a fifth is refused in its row, the last, with the app's alert, and stored as not favourite
        app.tap("toggleButton in Le Havre");
        assertTrue(app.screen(), app.screen().contains("plus de 4 casinos favoris"));
        ListView list = app.foreground(MainActivity.class).findViewById(R.id.establishmentsList);
        // The last row is Le Havre, the farthest in distance order.
        assertFalse(((ToggleButton) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.toggleButton)).isChecked());
        // The default is true, so the check passes only if false was actually stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("LISTE_FAVORITE_CASINOS.21", true));
        // and on its sheet
        app.tap("OK").tap("Le Havre").tap("toggleButton");
        // The sheet's toggle shows the same refusal dialog, and its label stays on adding.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Ajouter à mes favoris", text(app.foreground(EstablishmentDetails.class), R.id.textViewFicheEtablissementFavoris));
        app.tap("OK").back();
        // After the refusals the server still holds the same four favourites.
        assertArrayEquals(new int[]{3, 7, 12, 30}, serverFavourites());
    }

    @Test
    public void casinoSheetTabsLinksAndEvents() {
        home().tap("imageViewMenuSelector").tap("textViewLeftEsta").tap("Tours");
        EstablishmentDetails sheet = app.foreground(EstablishmentDetails.class);
        assertEquals("4 quai de Loire", text(sheet, R.id.textViewFicheEstablishmentAdresse));
        assertEquals("37000 Tours", text(sheet, R.id.textViewFicheEstablishmentAdresse2));
        assertEquals("remparts@casino.example", text(sheet, R.id.textViewFicheEstablishmentMail2));
        assertEquals("02 47 00 00 13", text(sheet, R.id.textViewFicheEstablishmentFax2));
        // Only the start of the opening times is checked.
        assertTrue(text(sheet, R.id.textViewFicheEstablishmentOpeningtimes).startsWith("Machines à sous : tous les jours"));

        app.tap("textViewFicheEstablishmentPhone").tap("textViewFicheEstablishmentMappy");
        // The phone tap logs a DIAL intent with the casino's number, and the Mappy tap logs a geo
        // URI.
        assertTrue(app.log(), app.log().contains("act=android.intent.action.DIAL dat=tel:xxxxxxxxxxxxxx } tel:02 47 00 00 03"));
        // latitude first in a geo URI
        assertTrue(app.log(), app.log().contains("geo:47.3941,0.6848?q=Tours"));

        app.tap("Activités");
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Restaurant\"") && screen.contains("\"Bar\"") && screen.contains("\"Spectacles\""));

        app.tap("Événements").tap("Brunch du dimanche");
        assertEquals("Brunch du dimanche", app.foreground(FicheEventsActivity.class).getIntent().getStringExtra("title"));

        // a casino without events gets its events tab dimmed, and a tap on it does nothing
        List<Evenement> kept = new ArrayList<>();
        for (Evenement event : Evenement.getEvenements()) {
            if (event.getIdetb() != 30) {
                kept.add(event);
            }
        }
        Evenement.setEvenements(new ArrayList<>(kept));
        app.back().back().tap("Vichy").tap("Événements");
        FragmentTabHost tabs = (FragmentTabHost) app.foreground(EstablishmentDetails.class).findViewById(android.R.id.tabhost);
        // Tab index 2 is Événements. It is disabled and dimmed to alpha 0.5, and the tap leaves
        // the first tab current.
        assertFalse(tabs.getTabWidget().getChildAt(2).isEnabled());
        assertEquals(0.5f, tabs.getTabWidget().getChildAt(2).getAlpha(), 0f);
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void pasinoFavouriteAndHeadquartersFiltersThenDistanceOrNameOrder() {
        home();
        MainLogic logic = MainLogic.getInstance();
        // the reference choice made Biarritz (12) a favourite; Vichy (30) is one too here
        logic.getPreferences().edit().putBoolean("LISTE_FAVORITE_CASINOS.30", true).apply();

        // All flags false gives alphabetical order without the headquarters entry. false, true,
        // true gives distance order and adds "Siège du groupe". A true first flag keeps only the
        // favourites.
        assertEquals(Arrays.asList("Annecy", "Biarritz", "Le Havre", "Tours", "Vichy"),
                names(logic.LoadEstablishments(false, false, false)));
        assertEquals(Arrays.asList("Biarritz", "Vichy", "Tours",
                "Annecy", "Siège du groupe", "Le Havre"), names(logic.LoadEstablishments(false, true, true)));
        assertEquals(Arrays.asList("Biarritz", "Vichy"), names(logic.LoadEstablishments(true, false, false)));

        // With the Pasinos preference on, only Le Havre remains. No Pasino is a favourite, so
        // favourites plus Pasinos is empty.
        logic.getPreferences().edit().putBoolean("FILTER_PASINOS_ESTABLISHMENTS", true).apply();
        assertEquals(Arrays.asList("Le Havre"), names(logic.LoadEstablishments(false, true, false)));
        assertEquals(new ArrayList<String>(), names(logic.LoadEstablishments(true, true, false)));
    }

    private static int[] serverFavourites() {
        // The favourites are cloned before sorting, so the customer object's array keeps its
        // order. Sorting lets the tests compare ids whatever order the server returns them in.
        int[] favourites = ApiCaller.getCustomerByConnect(EMAIL, Utils.computeSHAHash(PASSWORD)).getFavorite().clone();
        Arrays.sort(favourites);
        return favourites;
    }

    private static GoogleMap map(Activity activity) {
        // The map view keeps its map in the private field mMap.
        return ReflectionHelpers.getField(activity.findViewById(R.id.mapview), "mMap");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListView list) {
        List<EstablishmentListViewItem> items = new ArrayList<>();
        // getItemAtPosition walks the whole adapter, rows off screen included, so the order check
        // covers every entry.
        for (int i = 0; i < list.getCount(); i++) {
            items.add((EstablishmentListViewItem) list.getItemAtPosition(i));
        }
        return names(items);
    }

    private static List<String> names(List<EstablishmentListViewItem> items) {
        List<String> names = new ArrayList<>();
        for (EstablishmentListViewItem item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
