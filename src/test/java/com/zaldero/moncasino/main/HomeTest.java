/*
 * Loads hand-built JSON events into Evenement's static lists and checks the order MainLogic's
 * home, agenda, events and carousel builders give them, plus a carousel tap through the UI.
 * events() must run first: it marks casino 12 as a favourite and fills both the full and the
 * normal event lists that the builders read. event() writes one event object whose title equals
 * its id, so ids() can print items as ids and separators as their titles.
 */
package com.zaldero.moncasino.main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;
import com.zaldero.moncasino.api.ApiCaller;
import com.zaldero.moncasino.models.controls.ArticleListviewItem;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.ParameterMobile;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J4: the home page, and the rules of the home, agenda, events and carousel list builders. */
public class HomeTest extends AppTest {

    @Test
    public void carouselSlideAndTileOpenTheirEvent() {
        // Dismissing the splash first lets taps reach the carousel and tiles.
        MainActivity main = home().tap("imageViewSplashScreenAnnuler").foreground(MainActivity.class);
        SliderLayout slider = main.findViewById(R.id.slider1);
        // Auto-cycling is stopped so the slide set next stays in place until the tap.
        slider.stopAutoCycle();
        app.settle();
        // Jumps to the third slide without animation, so one settle is enough before tapping it.
        slider.setCurrentPosition(2, false);
        app.settle().tap("daimajia_slider_image");
        assertEquals("Tournoi de poker du Lac", eventTitle());
        app.back().tap("NOUVEL AN DANS NOS CASINOS");
        assertEquals("Nouvel An dans nos casinos", eventTitle());
    }

    private String eventTitle() {
        return ((TextView) app.foreground(FicheEventsActivity.class).findViewById(R.id.textViewFicheEventTitreTop)).getText().toString();
    }

    /**
     * Casino 12 is a favourite. Events 1 and 2 are headquarters highlights (orders 2 and 1), 3 is a third one past
     * the cap of 2, 4 a casino highlight; 5 and 6 are plain events, 6 at the favourite casino.
     */
    @Test
    public void homeAgendaAndEventsListOrderAndSeparators() throws Exception {
        events("[" + event(1, 0, "[3,7]", "HOME_MOBILE", 2) + "," + event(2, 0, "[3,7]", "HOME_MOBILE", 1) + ","
                + event(3, 0, "[3]", "HOME_MOBILE", 3) + "," + event(4, 7, "[7]", "HOME_MOBILE", 1) + ","
                + event(5, 7, "[7]", null, 0) + "," + event(6, 12, "[12]", null, 0) + "]");

        // Event 6, the only one at the favourite casino 12, comes first and is flagged as a
        // favourite; the rest follow in list order.
        List<ArticleListviewItem> agenda = MainLogic.getInstance().LoadHomeAccueilAgenda(0, false);
        assertEquals("[6, 1, 2, 3, 4, 5]", ids(agenda));
        assertEquals(true, agenda.get(0).getFavoris());
        // Headquarters highlights by their order, 2 (order 1) then 1 (order 2), then casino
        // highlight 4, favourite 6, then 3 past the cap and plain 5.
        assertEquals("[2, 1, 4, 6, 3, 5]", ids(MainLogic.getInstance().LoadHomeAccueilZaldero()));

        List<ArticleListviewItem> list = MainLogic.getInstance().LoadHomeEvenements(1, true);
        // With the favourites filter, the "Favoris" header, event 6, then the "Autres
        // établissements" header at index 2 over the others.
        assertEquals("[ - Favoris, 6,  - Autres établissements, 1, 2, 3, 4, 5]", ids(list));
        assertEquals(ArticleListviewItem.TYPE_SEPARATOR1, list.get(0).getTypeItem());
        assertEquals(ArticleListviewItem.TYPE_SEPARATOR2, list.get(2).getTypeItem());
        // The second header's index, 2, is kept as the position of the other casinos' category.
        assertEquals(2, Evenement.getPositionCategorieEvenement());
    }

    /** The carousel: auto-promotion events by their order, past an event without highlights, then the static slides. */
    @Test
    public void carouselOrderThenStaticSlides() throws Exception {
        events("[" + event(1, 0, "[3]", "AUTO_MOBILE", 2) + "," + event(2, 0, "[3]", null, 0) + ","
                + event(3, 0, "[3]", "AUTO_MOBILE", 1) + "]");
        // Index 1 is event 2; a null highlight list must be skipped rather than read.
        Evenement.getEvenements().get(1).setHighlightlistEventArrayList(null);
        ParameterMobile.setParameters(ApiCaller.createParameters(new JSONObject("{\"carousel_static\": true}")));
        // Auto-promotion events by order, 3 (order 1) before 1 (order 2); carousel_static then
        // appends three static slides.
        assertEquals("[3, 1, CARROUSEL1, CARROUSEL2, CARROUSEL3]", ids(MainLogic.getInstance().LoadHomeAccueilAutoPromotion()));
    }

    private static void events(String json) throws Exception {
        MainLogic.getInstance().setSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes at once, so the favourite is in place before any builder reads it.
        MainLogic.getInstance().getPreferences().edit().putBoolean("LISTE_FAVORITE_CASINOS.12", true).commit();
        Evenement.setEvenements(ApiCaller.createEventsList(new JSONArray(json)));
        Evenement.setEvenementsNormal(Evenement.getEvenements());
    }

    private static String event(int id, int idetb, String establishment, String highlight, int order) {
        // Begins with a bare date and ends with a time and offset; the establishment argument is
        // inserted as raw JSON, and a null highlight leaves the highlights array empty.
        return "{\"id\": " + id + ", \"idevent\": " + id + ", \"idetb\": " + idetb + ", \"idtype\": 1, \"title\": \"" + id + "\","
                + " \"datebegin\": \"2026-12-01\", \"dateend\": \"2027-01-31T23:59:59+0100\", \"establishment\": " + establishment + ","
                + " \"highlights\": [" + (highlight == null ? "" : "{\"code\": \"" + highlight + "\", \"order\": " + order + "}") + "]}";
    }

    private static String ids(List<ArticleListviewItem> items) {
        List<String> ids = new ArrayList<>();
        for (ArticleListviewItem item : items) {
            // Only TYPE_ITEM rows show their id; separators show their title.
            ids.add(item.getTypeItem() == ArticleListviewItem.TYPE_ITEM ? item.getId() : item.getTitle());
        }
        return ids.toString();
    }
}
