package com.zaldero.moncasino.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.establishment.EstablishmentDetails;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;
import com.zaldero.moncasino.start.AppDriver;

import org.junit.Test;

/** J2: deep links moncasino://app/&lt;segment&gt;?id=&lt;n&gt;. */
public class DeepLinkTest extends AppTest {

    @Test
    public void establishmentLinkOpensTheCasinoOverItsPage() {
        // the casino sheet opens over the first-use reference choice
        app.start("moncasino://app/etablissements?id=12");
        EstablishmentDetails details = app.foreground(EstablishmentDetails.class);
        assertEquals("Biarritz", ((TextView) details.findViewById(R.id.textViewFicheTitreTop)).getText().toString());

        MainActivity main = app.tap("ACCEPTER").back().tap("tag=12").tap("OUI").foreground(MainActivity.class);
        assertEquals("Établissements", ((TextView) main.findViewById(R.id.textViewName)).getText().toString());
        assertEquals(8, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /**
     * Each kind of link, opened from the launcher on a device where the app ran before: an event, a promotional
     * offer, a page; an offer link without id reaches home.
     */
    @Test
    public void eachLinkOpensItsScreenOrPage() {
        home();
        assertEquals("Tournoi de poker du Lac", text(open("evenements?id=505").foreground(FicheEventsActivity.class), R.id.textViewFicheEventTitreTop));
        assertEquals("Nouvel An dans nos casinos", text(open("offrespromo?id=502").foreground(FicheEventsActivity.class), R.id.textViewFicheEventTitreTop));
        assertEquals("Main gagnante", text(open("bingohebdo").foreground(MainActivity.class), R.id.textViewName));
        assertEquals("Accueil", text(open("offres").foreground(MainActivity.class), R.id.textViewName));
    }

    /** The app's process ended, a person opens the link. */
    private AppDriver open(String link) {
        AppDriver.endProcess();
        return app = new AppDriver().start("moncasino://app/" + link);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
