package com.ad4screen.sdk.plugins.beacons;

import android.content.Context;

import com.ad4screen.sdk.A4SBeaconService;
import com.ad4screen.sdk.plugins.BeaconPlugin;
import com.ad4screen.sdk.plugins.beacons.common.Utils;

/**
 * This class is the entry point for this plugin. It implements {@link BeaconPlugin} to inject its
 * information in the core library.
 */
public class Beacon implements BeaconPlugin
{
    /**
     * Version number reported to the core library through getPluginVersion.
     */
    public final static int PLUGIN_VERSION = 1;

    @Override
    public int getPluginVersion()
    {
        return Beacon.PLUGIN_VERSION;
    }

    @Override
    public boolean isBeaconServiceDeclared(final Context context)
    {
        // Reports whether A4SBeaconService is declared, as decided by Utils.isServiceDeclared.
        return Utils.isServiceDeclared(context, A4SBeaconService.class);
    }
}
