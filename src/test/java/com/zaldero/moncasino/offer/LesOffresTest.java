/*
 * Checks the offers tab of the main screen. It reads the visible events list before and after a
 * category filter, checks that tapping a section header leaves the main screen in front, and
 * checks that tapping an event row opens its sheet. rows() reads the adapter of the events list
 * that is on screen and marks separators with "|", so the expected lists show the sections as well
 * as the titles.
 */
package com.zaldero.moncasino.offer;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;
import com.zaldero.moncasino.activities.evenement.FilterEvenementsActivity;
import com.zaldero.moncasino.models.controls.ArticleListviewItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J6: the Offers tab, the events of type 6, with the events' filter screen. */
public class LesOffresTest extends AppTest {

    @Test
    public void offersTabListsOfferEventsFiltersThemAndOpensOne() {
        home().tap("imageViewMenuSelector").tap("LLLesOffres");
        // Two separators split the list; the titles between them are in adapter order.
        assertEquals(Arrays.asList("|", "Nouvel An dans nos casinos", "Menu découverte", "|", "Brunch du dimanche",
                "Happy hour machines à sous", "Week-end détente", "Carte de fidélité : bonus"), rows());

        app.tap("LLEditFIltre");
        assertEquals("Filtrer les offres", ((TextView) app.foreground(FilterEvenementsActivity.class)
                .findViewById(R.id.textViewFilterTitreTop)).getText().toString());
        // Choosing Restauration and going back removes Menu découverte and Brunch du dimanche, and
        // the two sections remain.
        app.tap("Restauration").back();
        assertEquals(Arrays.asList("|", "Nouvel An dans nos casinos", "|", "Happy hour machines à sous",
                "Week-end détente", "Carte de fidélité : bonus"), rows());

        // a section header opens nothing
        app.tap("Dans vos casinos favoris");
        // The tap on the header reached a view, yet MainActivity is still in front.
        app.foreground(MainActivity.class);
        // The row is found by this text; AppDriver matches exact text without regard to case.
        app.tap("NOUVEL AN DANS NOS CASINOS");
        assertEquals("Dans les casinos participants", ((TextView) app.foreground(FicheEventsActivity.class)
                .findViewById(R.id.textViewFicheEventCasino)).getText().toString());
    }

    /** The rows of the list on screen, "|" for a separator. */
    private List<String> rows() {
        // screen() draws and idles the main looper first, so the adapter read below is the current
        // one.
        app.screen();
        ListView list = shownList(app.foreground().getWindow().getDecorView());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ArticleListviewItem item = (ArticleListviewItem) list.getAdapter().getItem(i);
            // An item with a positive type is a separator, printed as "|" without its title.
            rows.add(item.getTypeItem() > 0 ? "|" : item.getTitle());
        }
        return rows;
    }

    private static ListView shownList(View view) {
        // Depth-first, the first view with the eventsList id that has any visible rectangle; a
        // list with the same id that is off screen is passed over. Returns null when none is
        // visible, so rows() then fails on the null list.
        if (view.getId() == R.id.eventsList && view.getGlobalVisibleRect(new Rect())) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = shownList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
