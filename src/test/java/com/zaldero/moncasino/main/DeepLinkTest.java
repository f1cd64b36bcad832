package com.zaldero.moncasino.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.SplashScreenActivity;
import com.zaldero.moncasino.activities.establishment.EstablishmentDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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

    /** Each segment's extras for MainActivity, as idevent/idoffer/idother/idetb; an offer link without id reaches home. */
    @Test
    public void segmentsBecomeMainActivityExtras() {
        assertEquals("[7, , , ]", extras("evenements?id=7"));
        assertEquals("[8, , , ]", extras("offrespromo?id=8"));
        assertEquals("[, 9, , ]", extras("offres?id=9"));
        assertEquals("[, null, , ]", extras("offres"));
        assertEquals("[, , etablissements, 12]", extras("etablissements?id=12"));
        for (String page : new String[]{"gains", "megapot", "megapok", "bingo", "bingohebdo"}) {
            assertEquals("[, , " + page + ", ]", extras(page + "?id=1"));
        }

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app.start("moncasino://app/offres").tap("ACCEPTER").tap("tag=12").tap("OUI");
        MainActivity main = app.foreground(MainActivity.class);
        assertEquals("Accueil", ((TextView) main.findViewById(R.id.textViewName)).getText().toString());
    }

    private static String extras(String link) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("moncasino://app/" + link))).get();
        ReflectionHelpers.callInstanceMethod(splash, "finChargement");
        Intent main = shadowOf(splash).getNextStartedActivity();
        return "[" + main.getStringExtra("idevent") + ", " + main.getStringExtra("idoffer") + ", "
                + main.getStringExtra("idother") + ", " + main.getStringExtra("idetb") + "]";
    }
}
