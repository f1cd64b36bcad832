/*
 * Checks, against Robolectric's shadowed WifiManager, that WifiZaldero.configureNetwork leaves
 * exactly one saved network with the given name and key, and that it asks to enable that network.
 */
package com.zaldero.moncasino.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.models.zaldero.WifiZaldero;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J23: joining a casino's Wi-Fi network. */
public class WifiTest extends AppTest {

    @Test
    public void configureNetworkAddsTheCasinoNetworkAndJoinsIt() {
        Application application = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        new WifiZaldero().configureNetwork(application, "Casino-Corniche", "jackpot2026");

        List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
        assertEquals(1, networks.size());
        // The SSID and the key are stored wrapped in double quotes, the form WifiConfiguration
        // uses for a text SSID and a passphrase.
        assertEquals("\"Casino-Corniche\"", networks.get(0).SSID);
        assertEquals("\"jackpot2026\"", networks.get(0).preSharedKey);
        // The network last enabled must be the one just added, and the pair's second value,
        // enableNetwork's disableOthers argument, must be true.
        assertEquals(networks.get(0).networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
        assertTrue(shadowOf(wifi).getLastEnabledNetwork().second);
    }
}
