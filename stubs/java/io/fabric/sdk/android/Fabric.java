/*
 * Stand-in for Fabric, the crash/analytics SDK host. No Fabric backend here: it only registers the
 * kits it is given, so that a kit's getInstance (Answers) finds itself once registered.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {

    private static Fabric sSingleton;
    private static final Map<Class<? extends Kit>, Kit> sKits = new HashMap<>();

    private final Kit[] mKits;

    private Fabric(Kit[] kits) {
        mKits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return with(new Builder(context).kits(kits).build());
    }

    /**
     * The first call sets the singleton; the kits of every call are registered, so that a later
     * Fabric.with(context, new Answers()) makes Answers available.
     */
    public static synchronized Fabric with(Fabric fabric) {
        if (sSingleton == null) {
            sSingleton = fabric;
        }
        for (Kit kit : fabric.mKits) {
            if (!sKits.containsKey(kit.getClass())) {
                sKits.put(kit.getClass(), kit);
            }
        }
        return sSingleton;
    }

    public static synchronized boolean isInitialized() {
        return sSingleton != null;
    }

    /**
     * As in Fabric: IllegalStateException before any Fabric.with, null for a kit never registered.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        if (sSingleton == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return type.cast(sKits.get(type));
    }

    public static class Builder {

        private Kit[] mKits = new Kit[0];

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            mKits = kits;
            return this;
        }

        // No debug output to switch on here.
        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric(mKits);
        }
    }
}
