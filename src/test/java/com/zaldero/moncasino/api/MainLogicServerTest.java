/*
 * Calls MainLogic's loaders directly, without the screens, against the in-process server, first
 * online and then offline after a simulated new process. Each loader answers through a listener on
 * its worker thread, which Result records behind a latch so the test thread waits up to ten
 * seconds and then compares the success and from-cache flags. The online pass fills the cache the
 * offline pass reads, so both passes run in one test and in that order, expecting success each
 * time with fromCache equal to offline.
 */
package com.zaldero.moncasino.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.models.listener.LoadCasinoListener;
import com.zaldero.moncasino.models.listener.LoadEstablishmentWinningListener;
import com.zaldero.moncasino.models.listener.LoadJackpotsListener;
import com.zaldero.moncasino.models.listener.LoadMainGagnanteListener;
import com.zaldero.moncasino.models.listener.LoadParameterMobileListener;
import com.zaldero.moncasino.models.listener.customer.ConnectCustomerListener;
import com.zaldero.moncasino.models.listener.events.LoadEventsListener;
import com.zaldero.moncasino.models.listener.offer.LoadOfferList;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.EstablishmentWinning;
import com.zaldero.moncasino.models.zaldero.Jackpot;
import com.zaldero.moncasino.models.zaldero.JackpotsWinner;
import com.zaldero.moncasino.models.zaldero.Offer;
import com.zaldero.moncasino.models.zaldero.ParameterMobile;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGDraw;
import com.zaldero.moncasino.start.AppDriver;
import com.zaldero.moncasino.start.Device;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ApiCaller through MainLogic as the app calls it, against stubs/server: network and cache paths. */
public class MainLogicServerTest extends AppTest {

    private static final String MARIE = "marie.dupont@example.com";

    private MainLogic logic;

    @Before
    public void bindPreferences() {
        Fabric.with(RuntimeEnvironment.getApplication(), new Answers()); // as the splash does
        // MainLogic is a singleton; binding its preferences lets the loaders reach the saved
        // cache.
        logic = MainLogic.getInstance();
        logic.setSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void referenceDataLoadsFromTheServerThenFromTheCacheOffline() throws Exception {
        // Online comes first so the offline pass finds the cache filled.
        for (boolean offline : new boolean[]{false, true}) {
            if (offline) {
                ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                // No active network and the server stopped, so only the cache can answer.
                shadowOf(manager).setActiveNetworkInfo(null);
                Device.stop();
                // the next start of the app, offline
                AppDriver.endProcess();
                // The process reset drops MainLogic's state, so the new instance has its
                // preferences bound again.
                bindPreferences();
            }
            // Each call gets a new Result because its latch counts down once only; a reused one
            // would let check pass on the previous answer.
            Result result = new Result();
            logic.getParameterMobile(result);
            result.check(true, offline);
            assertTrue(ParameterMobile.getParameters() != null);
            logic.LoadCasinos(result = new Result());
            result.check(true, offline);
            assertEquals(6, Casino.getCasinos().size());
            logic.LoadEvents(result = new Result(), false);
            result.check(true, offline);
            assertEquals(12, Evenement.getEvenements().size());
            logic.LoadJackpots(result = new Result());
            result.check(true, offline);
            assertEquals(2, Jackpot.getJackpots().size());
            logic.LoadJackpotsHistorique(result = new Result());
            result.check(true, offline);
            assertFalse(JackpotsWinner.getJackpotWinner("").isEmpty());
            logic.LoadEstablishmentWinning(result = new Result());
            result.check(true, offline);
            assertFalse(EstablishmentWinning.getEstablishmentWinning().isEmpty());
            logic.LoadMainGagnanteLastDraw(result = new Result());
            result.check(true, offline);
            assertEquals(6, MGDraw.getMgLastDraw().getDraw().size());
            // The login passes the password's hash, as the app stores it; offline it too is
            // answered from the cache.
            logic.getCustomerByConnect(result = new Result(), MARIE, Utils.computeSHAHash("Casino2026"), false);
            result.check(true, offline);
            logic.LoadMyOffersList(result = new Result(), false);
            result.check(true, offline);
            assertFalse(Offer.getMysOffersList().isEmpty());
        }
    }

    /** Records a loader's callback, made on its worker thread. */
    private static class Result implements LoadParameterMobileListener, LoadCasinoListener, LoadEventsListener,
            LoadJackpotsListener, LoadEstablishmentWinningListener, LoadMainGagnanteListener, ConnectCustomerListener,
            LoadOfferList {
        /**
         * Counted down by whichever listener method fires, once.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        private boolean success;
        private boolean fromCache;

        /**
         * Both fields are written before countDown, so the test thread sees them once await
         * returns.
         */
        private void set(boolean success, boolean fromCache) {
            this.success = success;
            this.fromCache = fromCache;
            done.countDown();
        }

        void check(boolean success, boolean fromCache) throws InterruptedException {
            // Fails with no answer after ten seconds instead of hanging when a loader never calls
            // back.
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            assertEquals("success", success, this.success);
            assertEquals("from cache", fromCache, this.fromCache);
        }

        /**
         * Every listener method passes its two booleans on as success, then fromCache.
         */
        @Override public void OnParameterMobileLoaded(boolean a, boolean b) { set(a, b); }
        @Override public void OnCasinosListLoaded(boolean a, boolean b) { set(a, b); }
        @Override public void OnFullEventsListLoaded(boolean a, boolean b) { set(a, b); }
        @Override public void OnFullJackpotsListLoaded(boolean a, boolean b) { set(a, b); }
        @Override public void OnFullJackpotsHistoListLoaded(boolean a, boolean b) { set(a, b); }
        @Override public void OnFullEstablishmentWinningListLoaded(boolean a, boolean b) { set(a, b); }
        @Override public void OnFullMainGagnanteLastDrawLoaded(boolean a, boolean b) { set(a, b); }
        @Override public void OnCustomerConnect(boolean a, boolean b) { set(a, b); }
        @Override public void OnFullOfferListLoaded(boolean a, boolean b) { set(a, b); }
    }
}
