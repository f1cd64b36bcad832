package com.zaldero.moncasino;

import com.zaldero.moncasino.start.AppDriver;
import com.zaldero.moncasino.start.Device;
import com.zaldero.moncasino.start.RealBackKey;
import com.zaldero.moncasino.start.RealFileOpen;
import com.zaldero.moncasino.start.RealTabHost;
import com.zaldero.moncasino.start.RealWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import stubs.server.CasinoServer;

/**
 * Base of the tests that run the app from its start: a French device with the location granted, the API
 * server replacement in-process, and the app's static state as a fresh process has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR", shadows = {RealTabHost.class, RealTabHost.Spec.class, RealBackKey.class, RealFileOpen.class, RealWebView.class})
public abstract class AppTest {

    protected AppDriver app;

    @Before
    public void freshProcess() throws Exception {
        AppDriver.endProcess();
        Device.prepare();
        app = new AppDriver();
    }

    /** Starts the app and passes the first-use screens (terms, reference casino) to the home page. */
    protected AppDriver home() {
        return app.start(null).tap("ACCEPTER").tap("tag=12").tap("OUI");
    }

    /**
     * A day of the server's data (yyyy-MM-dd) as the server serves it today ({@link CasinoServer#shift}), in
     * a SimpleDateFormat pattern of the device.
     */
    protected static String day(String day, String pattern) {
        String served = CasinoServer.shift(day);
        return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd").parse(served, new ParsePosition(0)));
    }

    @After
    public void endProcess() {
        AppDriver.endProcess();
        Device.stop();
    }
}
