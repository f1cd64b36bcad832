/*
 * Drives both beacon detectors the way the A4S core would. Each detector starts a scan, receives
 * hand-built iBeacon advertisements through the Robolectric shadows of the adapter or the LE
 * scanner, and on stop passes its beacons to the shared `core` callback, which stores a snapshot
 * in `reported`. The `seen` helper picks the delivery path from the detector's type, so one loop
 * body covers both API paths. The tests check one report per detector, what each report holds, and
 * that stopping leaves no scan callback registered.
 */
package com.zaldero.moncasino.beacons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.plugins.beacons.Beacon;
import com.ad4screen.sdk.plugins.beacons.compatibility.API18;
import com.ad4screen.sdk.plugins.beacons.compatibility.API21;
import com.ad4screen.sdk.plugins.beacons.compatibility.BeaconDetector;
import com.ad4screen.sdk.plugins.beacons.model.SimpleBeacon;
import com.zaldero.moncasino.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * J21: the beacon plugin as the A4S core uses it (the test does the core's part): a detector scans between
 * startLeScan and stopLeScan, on the API 18 and API 21 paths, and reports the beacons seen on stop.
 */
public class BeaconsTest extends AppTest {

    /**
     * CORNICHE is the one UUID in the second test's filter. OTHER is left out, so frames carrying
     * it must not be reported.
     */
    private static final String CORNICHE = "0f3c5a1e-7d2b-4c8e-9a61-2b5e8d4f7c10";
    private static final String OTHER = "7a1d2c3b-0000-4e5f-8a9b-112233445566";

    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    /**
     * Gets one entry per onResult call. Both detectors in a test add to this same list, so a loop
     * over two detectors should leave exactly two entries.
     */
    private final List<List<SimpleBeacon>> reported = new ArrayList<>();
    private final A4S.Callback<List<SimpleBeacon>> core = new A4S.Callback<List<SimpleBeacon>>() {
        @Override
        public void onResult(List<SimpleBeacon> beacons) {
            // A copy, so each entry holds the beacons as they were at this call, even if the
            // detector later reuses the list it passed in.
            reported.add(new ArrayList<>(beacons));
        }

        // Errors are ignored here. A run that failed through this path would add nothing to
        // reported, and the size checks would then fail.
        @Override
        public void onError(int error, String errorMessage) {
        }
    };

    @Before
    public void bluetoothOn() {
        // Robolectric's default adapter is switched on so that the detectors' start calls can
        // proceed. Every frame comes from the one device fetched here.
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice("00:11:22:33:44:55");
    }

    /** An advertisement: the flags, then the iBeacon frame (Apple's company id, type 2, length 21). */
    private static byte[] iBeacon(String uuid, int major, int minor) {
        UUID id = UUID.fromString(uuid);
        // The sizes add up to the buffer: the flags structure takes 3 bytes, then a length byte of
        // 26 covers 26 bytes (0xFF, the two company bytes, 0x02 0x15, a 16-byte UUID, 2 major, 2
        // minor, 1 power). 3 + 1 + 26 = 30, so the array has no trailing padding. ByteBuffer
        // writes big-endian, and major and minor are cut to 16 bits.
        return ByteBuffer.allocate(30).put(new byte[]{2, 0x01, 0x06, 26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15})
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59).array();
    }

    /** The advertisement as the Bluetooth stack hands it to the detector's scan callback. */
    private void seen(BeaconDetector detector, byte[] record, int rssi) {
        // The API 18 path has a single legacy LeScan callback to call. The API 21 path gets a
        // ScanResult built from the parsed record and sent to every registered ScanCallback, with
        // timestamp 0.
        if (detector instanceof API18.BeaconDetectorAPI18) {
            shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, rssi, record);
        } else {
            for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, ScanRecord.parseFromBytes(record), rssi, 0));
            }
        }
    }

    @Test
    public void theCoreFindsThePluginAndEachPathReportsTheBeaconSeen() {
        // The core looks for the plugin's service in the application's manifest. Without it the
        // detectors below would never be used.
        assertTrue(new Beacon().isBeaconServiceDeclared(RuntimeEnvironment.getApplication()));

        for (BeaconDetector detector : Arrays.asList(new API18.BeaconDetectorAPI18(core), new API21.BeaconDetectorAPI21(core))) {
            // With a null UUID list, the CORNICHE frame is still reported below, so null filters
            // nothing out.
            detector.startLeScan(adapter, null);
            seen(detector, iBeacon(CORNICHE, 12, 1), -70);
            detector.stopLeScan(adapter);
        }
        // Exactly one report per detector, and it is delivered when the scan stops, not as each
        // frame arrives.
        assertEquals(2, reported.size());
        for (List<SimpleBeacon> beacons : reported) {
            assertEquals(1, beacons.size());
            assertEquals(CORNICHE, beacons.get(0).getUuid());
            assertEquals(12, beacons.get(0).getMajor());
            assertEquals(1, beacons.get(0).getMinor());
        }
        // Both registries are empty after the loop, so stopping unregisters the callback on each
        // path.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void aBeaconIsReportedOnceAndOnlyTheListedUuidsAreKept() {
        for (BeaconDetector detector : Arrays.asList(new API18.BeaconDetectorAPI18(core), new API21.BeaconDetectorAPI21(core))) {
            // A filter listing only CORNICHE.
            detector.startLeScan(adapter, new ArrayList<>(Collections.singletonList(CORNICHE)));
            // The same UUID, major and minor seen twice with different RSSI must yield a single
            // beacon. Minor 2 is a separate beacon.
            seen(detector, iBeacon(CORNICHE, 12, 1), -70);
            seen(detector, iBeacon(CORNICHE, 12, 1), -60);
            seen(detector, iBeacon(CORNICHE, 12, 2), -80);
            // Dropped by the filter. The next frame has no iBeacon manufacturer data and must be
            // ignored.
            seen(detector, iBeacon(OTHER, 12, 1), -50);
            seen(detector, new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xAA, (byte) 0xFE}, -50);
            detector.stopLeScan(adapter);
        }
        for (List<SimpleBeacon> beacons : reported) {
            // The expected list is in the order the beacons were first seen: minor 1, then minor
            // 2. Its last two constructor arguments are 0.
            assertEquals(Arrays.asList(new SimpleBeacon(CORNICHE, 12, 1, 0, 0), new SimpleBeacon(CORNICHE, 12, 2, 0, 0)), beacons);
        }
        assertEquals(2, reported.size());
    }
}
