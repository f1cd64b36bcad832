/*
 * Checks the response cache behind MainLogic. After an offline restart the app must serve the
 * cached responses and show the no-connection notice. ApiCache.compareDate must judge each key's
 * stamp against that key's lifetime. Each freshness check writes a stamp shifted by a number of
 * minutes into MainLogic's preferences, then calls compareDate on the key. For that, MainLogic
 * needs its preferences and environment set before any stamp is written.
 */
package com.zaldero.moncasino.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.api.ApiCache;
import com.zaldero.moncasino.models.listener.LoadParameterMobileListener;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;
import com.zaldero.moncasino.start.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** J22: the response cache through MainLogic. */
public class ApiCacheTest extends AppTest {

    /**
     * Milliseconds per minute. Because this is a long, minutes * MINUTE is computed in long
     * arithmetic.
     */
    private static final long MINUTE = 60000;

    @Test
    public void offlineStartReadsTheCacheAndShowsTheNotice() throws Exception {
        // A first start online fills the cache that the offline start reads.
        home();
        // started again in a new process, without network
        Device.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the restarted app sees that there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        app = app.restart();
        app.foreground(MainActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Aucune connexion"));
        assertTrue(screen, screen.contains("LE GRAND JEU DE NOËL"));
        // These counts match what the first start received, so the lists came from the cache.
        assertEquals(6, Casino.getCasinos().size());
        assertEquals(12, Evenement.getEvenements().size());
    }

    @Test
    public void lifetimesAndDevStaleness() {
        MainLogic logic = MainLogic.getInstance();
        logic.setSharedPreferences(RuntimeEnvironment.getApplication());
        logic.setEnvironment("PROD");
        // Event list: stamped 23 hours ago is fresh, 25 hours ago is stale. So its lifetime lies
        // between those two.
        assertEquals(true, fresh(ApiCache.DATE_EVENTLIST, -23 * 60));
        assertEquals(false, fresh(ApiCache.DATE_EVENTLIST, -25 * 60));
        // The jackpot and the mobile parameters both switch between 50 and 70 minutes.
        assertEquals(true, fresh(ApiCache.DATE_JACKPOTMEGA, -50));
        assertEquals(false, fresh(ApiCache.DATE_JACKPOTMEGA, -70));
        assertEquals(true, fresh(ApiCache.DATE_PARAMETERMOBILE, -50));
        assertEquals(false, fresh(ApiCache.DATE_PARAMETERMOBILE, -70));
        // The cash casino list is already stale one minute after its stamp.
        assertEquals(false, fresh(ApiCache.DATE_CASHCASINOLIST, -1));
        // This key is not stamped by this test, and compareDate answers false for it.
        assertEquals(false, ApiCache.compareDate(ApiCache.DATE_CASHACCOUNT));
        // the last draw lasts until the next draw
        stamp(ApiCache.DATE_MAINGAGNANTENEXTDRAW, 60);
        // A last-draw stamp from 48 hours ago is still fresh while the next draw is an hour ahead.
        // Once the next draw is a minute past, a last-draw stamp made now is stale.
        assertEquals(true, fresh(ApiCache.DATE_MAINGAGNANTELASTDRAW, -48 * 60));
        stamp(ApiCache.DATE_MAINGAGNANTENEXTDRAW, -1);
        assertEquals(false, fresh(ApiCache.DATE_MAINGAGNANTELASTDRAW, 0));

        // the parameters keep their own stamp: fresh ones are read from the cache
        ApiCache.setParameterMobile("{\"carousel_static\": false}");
        // A one-element array, so that the anonymous listener can write a result the test can
        // read.
        final boolean[] fromCache = new boolean[1];
        logic.getParameterMobile(new LoadParameterMobileListener() {
            @Override
            public void OnParameterMobileLoaded(boolean success, boolean fromcache) {
                fromCache[0] = success && fromcache;
            }
        });
        // Runs the queued work, so the listener has been called before the flag is checked.
        app.settle();
        assertTrue(fromCache[0]);

        logic.setEnvironment("DEV");
        // In DEV, even a stamp made this minute counts as stale.
        assertEquals(false, fresh(ApiCache.DATE_EVENTLIST, 0));
    }

    private static boolean fresh(String key, int minutes) {
        // Example: -25 * 60 minutes is -1500 * 60000 = -90,000,000 ms, a stamp 25 hours in the
        // past.
        stamp(key, minutes);
        return ApiCache.compareDate(key);
    }

    private static void stamp(String key, int minutes) {
        SharedPreferences preferences = MainLogic.getInstance().getPreferences();
        // The pattern writes the date in the default time zone. "k" counts hours 1 to 24, so
        // midnight is written as 24.
        String date = new SimpleDateFormat("dd-MM-yyyy k:mm:ss").format(new Date(System.currentTimeMillis() + minutes * MINUTE));
        preferences.edit().putString(key, date).commit();
    }
}
