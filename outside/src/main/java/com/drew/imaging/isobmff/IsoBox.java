/*
 * Parses one ISO base media box header from a StreamReader, giving the type, total size, payload
 * size and the optional 16-byte uuid usertype. When containerEnd is not -1, requireBytes checks
 * each header read against it. A size of -1 stands for a box that runs to the end of its
 * container. The four-argument constructor builds a box from known values without reading
 * anything.
 */
package com.drew.imaging.isobmff;

import com.drew.lang.StreamReader;

import java.util.Arrays;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda1;

public final class IsoBox {
    public final String type;
    public final byte[] usertype;
    public final long size;
    public final long payloadSize;

    /**
     * containerEnd is the container's end offset, or -1 when the container has no bound.
     */
    public IsoBox(StreamReader streamReader, long containerEnd) {
        // Starts at 8 for the 32-bit size plus the 4-character type. It becomes 16 with a 64-bit
        // size and gains 16 more for a uuid usertype.
        int headerSize = 8;
        requireBytes(streamReader, containerEnd, 8);
        long boxSize = streamReader.getUInt32();
        this.type = streamReader.getString(4);
        // A size of 1 means a 64-bit size follows the type. A value below 16 could not even hold
        // its own header.
        if (boxSize == 1) {
            requireBytes(streamReader, containerEnd, 8);
            boxSize = streamReader.getInt64();
            if (boxSize < 16) {
                _UtilJvmKt$$ExternalSyntheticLambda1.m$5("Invalid large box size for type: ".concat(this.type));
                throw null;
            }
            headerSize = 16;
        } else if (boxSize == 0) {
            // A size of 0 is stored as -1 (unbounded), and payloadSize then becomes -1 as well.
            boxSize = -1;
        }
        this.size = boxSize;
        if ("uuid".equals(this.type)) {
            // With an 8-byte header, a size of 24 leaves room for the 16-byte usertype, but a size
            // of 20 leaves only 12 and is rejected.
            if (this.size != -1 && this.size - headerSize < 16) {
                _UtilJvmKt$$ExternalSyntheticLambda1.m$5("Box size is too small for UUID header");
                throw null;
            }
            requireBytes(streamReader, containerEnd, 16);
            this.usertype = streamReader.getBytes(16);
            headerSize += 16;
        } else {
            this.usertype = null;
        }
        // For example, a uuid box of size 40 has a header of 8 + 16 = 24, which leaves a payload
        // of 16.
        this.payloadSize = this.size != -1 ? this.size - headerSize : -1L;
    }

    public static void requireBytes(StreamReader streamReader, long containerEnd, int count) {
        // A containerEnd of -1 turns the check off. Otherwise the bytes left between the current
        // position and containerEnd must cover count.
        if (containerEnd != -1 && containerEnd - streamReader._pos < count) {
            _UtilJvmKt$$ExternalSyntheticLambda1.m$5("Box header extends beyond its container");
        }
    }

    public boolean usertypeMatches(byte[] other) {
        return this.usertype != null && Arrays.equals(this.usertype, other);
    }

    public IsoBox(String type, byte[] usertype, long size, long payloadSize) {
        this.type = type;
        this.usertype = usertype;
        this.size = size;
        this.payloadSize = payloadSize;
    }
}
