package com.zaldero.moncasino.start;

import android.system.ErrnoException;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Robolectric's Linux shadow picks the open mode from the permission bits, not the flags, so a read opens the
 * file read-write and creates it when it is missing (BitmapFactory.decodeFile of a missing file leaves an empty
 * one). On a device that read fails and leaves no file: this shadow opens a read as a read.
 */
@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class RealFileOpen extends ShadowLinux {

    @Implementation
    @Override
    protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
        if ((flags & OsConstants.O_ACCMODE) == OsConstants.O_RDONLY) {
            try {
                return new RandomAccessFile(path, "r").getFD();
            } catch (IOException e) {
                throw new ErrnoException("open", OsConstants.ENOENT);
            }
        }
        return super.open(path, flags, mode);
    }
}
