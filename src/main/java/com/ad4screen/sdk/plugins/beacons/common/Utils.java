package com.ad4screen.sdk.plugins.beacons.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ad4screen.sdk.plugins.beacons.model.SimpleBeacon;

import java.util.UUID;

public final class Utils
{
    /**
     * AD structure type of manufacturer specific data.
     */
    private static final int AD_TYPE_MANUFACTURER_DATA = 0xFF;

    /**
     * Bytes of an iBeacon frame after the AD type: company 0x004C (little-endian), type 0x02,
     * length 0x15 (21 bytes: 16 UUID, 2 major, 2 minor, 1 tx power).
     */
    private static final byte[] IBEACON_PREFIX = { 0x4C, 0x00, 0x02, 0x15 };

    private static final int IBEACON_DATA_LENGTH = 25;

    private Utils()
    {
    }

    /**
     * True when serviceClass is declared as a service in the application's manifest.
     */
    public static boolean isServiceDeclared(final Context context, final Class<?> serviceClass)
    {
        try
        {
            context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClass), 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Reads the iBeacon frame of a scan record: the UUID (lower-case, with dashes), major, minor and
     * tx power. Returns null when the record holds no iBeacon frame.
     */
    public static SimpleBeacon beaconFromLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
    {
        if (scanRecord == null)
        {
            return null;
        }
        // The record is a list of AD structures: one length byte, then that many bytes starting
        // with the AD type. A zero length ends the list.
        int index = 0;
        while (index < scanRecord.length)
        {
            final int length = scanRecord[index] & 0xFF;
            if (length == 0)
            {
                return null;
            }
            final int type = index + 1;
            final int end = index + 1 + length;
            if (end > scanRecord.length)
            {
                return null;
            }
            if (((scanRecord[type] & 0xFF) == AD_TYPE_MANUFACTURER_DATA) && (length - 1 >= IBEACON_DATA_LENGTH)
                && startsWith(scanRecord, type + 1, IBEACON_PREFIX))
            {
                final int data = type + 1 + IBEACON_PREFIX.length;
                final long msb = readLong(scanRecord, data);
                final long lsb = readLong(scanRecord, data + 8);
                final int major = ((scanRecord[data + 16] & 0xFF) << 8) | (scanRecord[data + 17] & 0xFF);
                final int minor = ((scanRecord[data + 18] & 0xFF) << 8) | (scanRecord[data + 19] & 0xFF);
                final int txPower = scanRecord[data + 20];
                return new SimpleBeacon(new UUID(msb, lsb).toString(), major, minor, rssi, txPower);
            }
            index = end;
        }
        return null;
    }

    /**
     * True when the adapter exists and Bluetooth is on.
     */
    public static boolean isBluetoothAvailable(final BluetoothAdapter bluetoothAdapter)
    {
        return (bluetoothAdapter != null) && bluetoothAdapter.isEnabled();
    }

    private static boolean startsWith(final byte[] bytes, final int offset, final byte[] prefix)
    {
        for (int i = 0; i < prefix.length; i++)
        {
            if (bytes[offset + i] != prefix[i])
            {
                return false;
            }
        }
        return true;
    }

    private static long readLong(final byte[] bytes, final int offset)
    {
        long value = 0;
        for (int i = 0; i < 8; i++)
        {
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        return value;
    }
}
