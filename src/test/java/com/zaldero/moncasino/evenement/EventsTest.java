package com.zaldero.moncasino.evenement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.controls.ArticleListviewItem;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** J5: the Events tab with its sections, pull-to-refresh and its filter screen. */
public class EventsTest extends AppTest {

    @Test
    public void pullReloadsTheEventsAndARowOpensTheEvent() {
        home().tap("imageViewMenuSelector").tap("LLEvenement");
        ArrayList<Evenement> loaded = Evenement.getEvenements();
        app.pull("eventsList");
        assertNotSame("reloaded from the server", loaded, Evenement.getEvenements());
        // rebuilt with the favourites filter the reference casino turned on
        assertEquals(Arrays.asList("|", "Le grand jeu de Noël", "Soirée basque", "|", "Concert jazz aux Remparts",
                "Tournoi de poker du Lac", "Revue cabaret", "Théâtre : comédie d'hiver"), rows());
        assertEquals("the other casinos' header", 3, Evenement.getPositionCategorieEvenement());
        app.tap("SOIRÉE BASQUE");
        FicheEventsActivity fiche = app.foreground(FicheEventsActivity.class);
        assertEquals("Soirée basque", ((TextView) fiche.findViewById(R.id.textViewFicheEventTitre)).getText().toString());
    }

    @Test
    public void filterScreenChangesTheListOnReturn() {
        home().tap("imageViewMenuSelector").tap("LLEvenement");
        // a category switched off hides its events
        app.tap("LLEditFIltre").tap("Concerts").back();
        assertEquals(Arrays.asList("|", "Le grand jeu de Noël", "Soirée basque", "|", "Tournoi de poker du Lac"), rows());

        // one month: only the events running in it
        app.tap("LLEditFIltre").tap("Concerts").tap("Par mois").tap("spinnerMois").tap(cabaretMonth()).back();
        assertEquals(Arrays.asList("|", "Revue cabaret"), rows());

        // now: only the events running today
        app.tap("LLEditFIltre").tap("Par mois").tap("En ce moment").back();
        Date now = new Date();
        for (Evenement evenement : Evenement.getEvenementsNormal()) {
            boolean running = now.after(evenement.getDatedebutreal()) && now.before(evenement.getDatefinreal());
            assertEquals(evenement.getTitre(), running, rows().contains(evenement.getTitre()));
        }

        // switching off the only favourite casino turns the favourites filter off
        app.tap("LLEditFIltre").tap("En ce moment").tap("Biarritz");
        assertFalse(app.screen(), app.screen().contains("\"Mes casinos favoris\" [on]"));
        app.back();
        assertEquals("|", rows().get(0));
        assertFalse(rows().subList(1, rows().size()).contains("|"));
    }

    @Test
    public void favouritesSectionAndSeparatorPositions() {
        home();
        // without the favourites filter: one section
        assertEquals(Arrays.asList("|2", "Le grand jeu de Noël", "Concert jazz aux Remparts", "Tournoi de poker du Lac",
                "Soirée basque", "Revue cabaret", "Théâtre : comédie d'hiver"), typed(MainLogic.getInstance().LoadHomeEvenements(1, false)));
        assertEquals(0, Evenement.getPositionCategorieEvenement());

        // a month without favourite events: no favourites header over nothing
        MainLogic.getInstance().getPreferences().edit().putBoolean("FILTER_EVENEMENTS_MONTH", true)
                .putInt("FILTER_EVENEMENTS_MONTH_CHOOSE", Utils.getMonthList().indexOf(cabaretMonth())).apply();
        assertEquals(Arrays.asList("|2", "Revue cabaret"), typed(MainLogic.getInstance().LoadHomeEvenements(1, true)));
        assertEquals(0, Evenement.getPositionCategorieEvenement());
    }

    /** The month of the revue cabaret, five weeks after any other event, as the month list names it. */
    private static String cabaretMonth() {
        String month = day("2027-03-06", "LLLL yyyy");
        return month.substring(0, 1).toUpperCase() + month.substring(1);
    }

    /** The rows of the list shown, "|" for a separator. */
    private List<String> rows() {
        ListView list = (ListView) MainLogic.getInstance().getEventsActivity().getView().findViewById(R.id.eventsList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ArticleListviewItem item = (ArticleListviewItem) list.getAdapter().getItem(i);
            rows.add(item.getTypeItem() > 0 ? "|" : item.getTitle());
        }
        return rows;
    }

    private static List<String> typed(List<ArticleListviewItem> items) {
        List<String> rows = new ArrayList<>();
        for (ArticleListviewItem item : items) {
            rows.add(item.getTypeItem() > 0 ? "|" + item.getTypeItem() : item.getTitle());
        }
        return rows;
    }
}
