package com.ad4screen.sdk.plugins.beacons.model;

/**
 * One iBeacon advertisement. Two beacons are equal when UUID, major and minor are equal, whatever
 * signal strength they were seen with.
 */
public class SimpleBeacon
{
    private final String mUuid;
    private final int mMajor;
    private final int mMinor;
    /**
     * Received signal strength, in dBm.
     */
    private final int mRssi;
    /**
     * Calibrated signal strength at one metre that the beacon advertises, in dBm.
     */
    private final int mTxPower;

    public SimpleBeacon(final String uuid, final int major, final int minor, final int rssi, final int txPower)
    {
        this.mUuid = uuid;
        this.mMajor = major;
        this.mMinor = minor;
        this.mRssi = rssi;
        this.mTxPower = txPower;
    }

    public String getUuid()
    {
        return this.mUuid;
    }

    public int getMajor()
    {
        return this.mMajor;
    }

    public int getMinor()
    {
        return this.mMinor;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof SimpleBeacon))
        {
            return false;
        }
        final SimpleBeacon other = (SimpleBeacon) o;
        return (this.mMajor == other.mMajor) && (this.mMinor == other.mMinor)
            && ((this.mUuid == null) ? (other.mUuid == null) : this.mUuid.equals(other.mUuid));
    }

    @Override
    public int hashCode()
    {
        int result = (this.mUuid == null) ? 0 : this.mUuid.hashCode();
        result = 31 * result + this.mMajor;
        result = 31 * result + this.mMinor;
        return result;
    }
}
