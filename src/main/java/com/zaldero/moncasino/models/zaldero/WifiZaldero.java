/*
 * Adds a WPA-PSK Wi-Fi network through Android's WifiManager and switches the device to it. One
 * instance can be shared through the static accessors. configureNetwork stores its arguments,
 * registers the configuration, then searches the configured networks for the quoted SSID and
 * reconnects to the first match.
 */
package com.zaldero.moncasino.models.zaldero;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class WifiZaldero {


    private Context context;
    private static final String TAG = WifiZaldero.class.getSimpleName();
    private String networkSSID;
    private String networkPass;
    /**
     * Single shared instance.
     */
    private static WifiZaldero wifiZaldero;

    public static void setWifiZaldero(WifiZaldero wifiZaldero) {
        WifiZaldero.wifiZaldero = wifiZaldero;
    }

    public static WifiZaldero getWifiZaldero() {
        return wifiZaldero;
    }

    public void configureNetwork(Context context, String SSID, String password ){
        Log.v(TAG, "configureNetwork:"+SSID);

        this.networkSSID=SSID;
        this.networkPass=password;
        this.context = context;

        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = "\"" + networkSSID + "\"";   // Please note the quotes. String should contain ssid in quotes
        conf.wepKeys[0] = "\"" + networkPass + "\"";
        conf.wepTxKeyIndex = 0;
        // The quoted password is the WPA/WPA2 pre-shared key; WEP key 0 is not used with WPA_PSK.
        conf.preSharedKey = "\""+ networkPass +"\"";
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.addNetwork(conf);
        Log.v(TAG, "conf:" + conf);
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        // null while Wi-Fi is off: nothing to join then
        if (list != null)
        for( WifiConfiguration i : list ) {
            Log.v(TAG, "i.networkId:"+ i.toString());
            // The comparison adds the same quotes, so SSID Casino is matched as "\"Casino\""; a
            // network saved earlier under that SSID can match before the one just added.
            if(i.SSID != null && i.SSID.equals("\"" + networkSSID + "\"")) {
                wifiManager.disconnect();
                // With true, enableNetwork also disables the other configured networks, so the
                // device tries only this one.
                wifiManager.enableNetwork(i.networkId, true);
                Log.v(TAG, "i.networkId:"+ i.networkId);
                wifiManager.reconnect();
                // Stops at the first match, so later entries with the same SSID are left
                // untouched.
                break;
            }
        }
    }
}
