/*
 * One class plays several unrelated roles, chosen by kind, and reuses size and type for each. Kind
 * 0 reads a box header. Kind 1 holds a native pointer in size and hands it to the Function1 in
 * type when finalized. Kind 2 holds an array of PointerCoords. Kind 3 wraps an ExtractorInput and
 * reports its positions relative to a start offset, with the ExtractorOutput methods likewise
 * delegating to type. Kind 6 is a growable bit set: size holds 64 bits and type links to the next
 * Box, so bit i lives i/64 links down at bit i%64.
 */
package com.drew.metadata.heif.boxes;

import android.view.MotionEvent;

import androidx.media3.datasource.AssetDataSource$AssetDataSourceException;
import androidx.media3.datasource.ContentDataSource$ContentDataSourceException;
import androidx.media3.datasource.FileDataSource$FileDataSourceException;
import androidx.media3.datasource.HttpDataSource$HttpDataSourceException;
import androidx.media3.datasource.RawResourceDataSource$RawResourceDataSourceException;
import androidx.media3.datasource.UdpDataSource$UdpDataSourceException;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.StartOffsetExtractorOutput$1;
import androidx.media3.extractor.TrackOutput;
import androidx.room.Room;

import com.drew.lang.SequentialReader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda1;

public class Box implements ExtractorInput, ExtractorOutput {
    // Selects which of the merged behaviours this instance provides
    public final byte kind;
    /**
     * Holds the box size, the native pointer, the start offset, or the 64 bits of one bit-set
     * link, depending on kind.
     */
    public long size;
    /**
     * Holds the box type string, the free function, the wrapped extractor, the coords array, or
     * the next bit-set link (null at the end of the chain).
     */
    public Object type;

    public Box(SequentialReader sequentialReader) {
        this.kind = (byte) 0;
        long uInt32 = sequentialReader.getUInt32();
        this.size = uInt32;
        String string = sequentialReader.getString(4);
        this.type = string;
        // A 32-bit size of 1 means a 64-bit size follows, and 0 is stored as -1, meaning the box
        // runs to the end.
        if (uInt32 == 1) {
            this.size = sequentialReader.getInt64();
        } else if (uInt32 == 0) {
            this.size = -1L;
        }
        if (string.equals("uuid")) {
            // A uuid box carries a 16-byte user type, which is read here only to move past it.
            sequentialReader.getString(16);
        }
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public void advancePeekPosition(int length) {
        ((ExtractorInput) this.type).advancePeekPosition(length);
    }

    public void clear(int index) {
        // Clearing past the end of the chain creates no links, because bits there already read as
        // clear.
        if (index < 64) {
            this.size &= ~(1L << index);
        } else if (this.type != null) {
            ((Box) this.type).clear(index - 64);
        }
    }

    /**
     * Counts the set bits below index. The index < 64 guard is needed because Java masks long
     * shift counts, which makes 1L << 64 equal 1. Bits 1011 with index 2 give 2.
     */
    public int countOnesBefore(int index) {
        if (this.type == null) {
            return index < 64 ? Long.bitCount(((1L << index) - 1) & this.size) : Long.bitCount(this.size);
        }
        if (index < 64) {
            return Long.bitCount(((1L << index) - 1) & this.size);
        }
        // Past this word, all 64 bits here count, plus the bits below index - 64 in the next link.
        // For example, index 70 counts this word plus bits 0 to 5 of the next link.
        Box type = (Box) this.type;
        return type.countOnesBefore(index - 64) + Long.bitCount(this.size);
    }

    @Override // androidx.media3.extractor.ExtractorOutput
    public void endTracks() {
        ((ExtractorOutput) this.type).endTracks();
    }

    /**
     * Lazily adds a kind-6 link with every bit clear, so that writes past the end of the chain
     * extend it.
     */
    public void ensureNext() {
        if (this.type == null) {
            this.type = new Box();
        }
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        // For kind 1, once the object is collected a nonzero pointer is passed to the stored
        // function; a zero pointer is skipped.
        switch (this.kind) {
            case 1:
                long pointer = this.size;
                if (pointer != 0) {
                    ((Function1) this.type).invoke(Long.valueOf(pointer));
                    break;
                }
                break;
            default:
                super.finalize();
                return;
        }
    }

    public boolean get(int index) {
        // Unlike clear, reading at 64 or above builds any missing links. For example, get(200) on
        // a fresh set creates 3 links and returns false.
        if (index >= 64) {
            ensureNext();
            return ((Box) this.type).get(index - 64);
        }
        return (this.size & (1L << index)) != 0;
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public long getLength() {
        // The wrapped input's values are shifted down by the start offset. For example, a position
        // of 1000 with an offset of 400 is reported as 600.
        return ((ExtractorInput) this.type).getLength() - this.size;
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public long getPeekPosition() {
        return ((ExtractorInput) this.type).getPeekPosition() - this.size;
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public long getPosition() {
        return ((ExtractorInput) this.type).getPosition() - this.size;
    }

    /**
     * Inserts value at index and moves the bits at index and above up one. Bits 101 with
     * insert(1, true) give 1011.
     */
    public void insert(int index, boolean value) {
        if (index >= 64) {
            ensureNext();
            ((Box) this.type).insert(index - 64, value);
            return;
        }
        // Bit 63 is shifted out by the step below, so it is saved here to become bit 0 of the next
        // link.
        long carry = this.size & Long.MIN_VALUE;
        // Keeps the bits below index in place and shifts the bits at and above index left by one,
        // leaving the slot at index to be written next.
        this.size = ((~((1L << index) - 1)) & this.size) << 1 | (this.size & ((1L << index) - 1));
        if (value) {
            set(index);
        } else {
            clear(index);
        }
        // When a next link exists, it is always shifted so its higher bits move along even if
        // carry is 0. A new link is created only when carry is set.
        if (carry != 0 || this.type != null) {
            ensureNext();
            ((Box) this.type).insert(0, carry != 0);
        }
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public int peek(byte[] buffer, int offset, int length) {
        return ((ExtractorInput) this.type).peek(buffer, offset, length);
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public void peekFully(byte[] buffer, int offset, int length) {
        ((ExtractorInput) this.type).peekFully(buffer, offset, length);
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public boolean peekFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        return ((ExtractorInput) this.type).peekFully(buffer, offset, length, allowEndOfInput);
    }

    @Override // androidx.media3.extractor.ExtractorInput, androidx.media3.common.DataReader
    public int read(byte[] buffer, int offset, int length) throws AssetDataSource$AssetDataSourceException,
            ContentDataSource$ContentDataSourceException, FileDataSource$FileDataSourceException,
            HttpDataSource$HttpDataSourceException, RawResourceDataSource$RawResourceDataSourceException,
            UdpDataSource$UdpDataSourceException {
        return ((ExtractorInput) this.type).read(buffer, offset, length);
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public void readFully(byte[] buffer, int offset, int length) {
        ((ExtractorInput) this.type).readFully(buffer, offset, length);
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public boolean readFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        return ((ExtractorInput) this.type).readFully(buffer, offset, length, allowEndOfInput);
    }

    /**
     * Removes the bit at index and moves the higher bits down; bit 0 of the next link refills bit
     * 63. Bits 1011 with remove(1) give 101 and return true.
     */
    public boolean remove(int index) {
        if (index >= 64) {
            ensureNext();
            return ((Box) this.type).remove(index - 64);
        }
        long mask = 1L << index;
        boolean wasSet = (this.size & mask) != 0;
        this.size &= ~mask;
        // Because the removed bit was cleared first, the right rotation brings a 0 into bit 63.
        // That bit is then refilled from bit 0 of the next link, which in turn shifts down.
        this.size = (this.size & (mask - 1)) | Long.rotateRight(this.size & (~(mask - 1)), 1);
        if (this.type != null) {
            if (((Box) this.type).get(0)) {
                set(63);
            }
            ((Box) this.type).remove(0);
        }
        return wasSet;
    }

    public void reset() {
        // Clears the bits of every link but keeps the links themselves, so the chain length does
        // not change.
        this.size = 0L;
        if (this.type != null) {
            ((Box) this.type).reset();
        }
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public void resetPeekPosition() {
        ((ExtractorInput) this.type).resetPeekPosition();
    }

    @Override // androidx.media3.extractor.ExtractorOutput
    public void seekMap(SeekMap seekMap) {
        ((ExtractorOutput) this.type).seekMap(new StartOffsetExtractorOutput$1(this, seekMap, seekMap));
    }

    public void set(int index) {
        // Like get, this creates links on demand, so set(130) on a fresh set builds two links.
        if (index >= 64) {
            ensureNext();
            ((Box) this.type).set(index - 64);
        } else {
            this.size |= 1L << index;
        }
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public int skip(int length) {
        return ((ExtractorInput) this.type).skip(length);
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public void skipFully(int length) {
        ((ExtractorInput) this.type).skipFully(length);
    }

    @Override // androidx.media3.extractor.ExtractorInput
    public boolean skipFully(int length, boolean allowEndOfInput) {
        return ((ExtractorInput) this.type).skipFully(length, allowEndOfInput);
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.kind) {
            case 6:
                // Higher links are printed first and joined by "xx". Long.toBinaryString drops
                // leading zeros, so each word's width varies; a single link holding 101 prints
                // "101".
                return this.type == null ? Long.toBinaryString(this.size) : ((Box) this.type).toString() + "xx" + Long.toBinaryString(this.size);
            default:
                return super.toString();
        }
    }

    @Override // androidx.media3.extractor.ExtractorOutput
    public TrackOutput track(int id, int trackType) {
        return ((ExtractorOutput) this.type).track(id, trackType);
    }

    public Box(Function0 function0, Function1 function1) {
        this.kind = (byte) 1;
        this.type = function1;
        // function0 allocates and returns the pointer. A result of 0 counts as a failed
        // allocation, and construction does not complete.
        this.size = ((Number) function0.invoke()).longValue();
        if (this.size == 0) {
            _UtilJvmKt$$ExternalSyntheticLambda1.m$3("Native allocation failed, should throw an exception in pointerAlloc in that case.");
            throw null;
        }
    }

    /**
     * Kind 3: startOffset and must not exceed the input's current position.
     */
    public Box(ExtractorInput extractorInput, long startOffset) {
        this.kind = (byte) 3;
        this.type = extractorInput;
        Room.checkArgument(extractorInput.getPosition() >= startOffset);
        // This offset is subtracted from every position and length that the wrapped input reports.
        this.size = startOffset;
    }

    public Box(long size, Object type, byte kind) {
        // Lets the caller choose any kind together with raw values for size and type.
        this.kind = kind;
        this.size = size;
        this.type = type;
    }

    public Box(int count) {
        this.kind = (byte) 2;
        // Kind 2 fills the array with count new PointerCoords objects and leaves size at 0.
        this.type = new MotionEvent.PointerCoords[count];
        for (int index = 0; index < count; index++) {
            ((MotionEvent.PointerCoords[]) this.type)[index] = new MotionEvent.PointerCoords();
        }
    }

    public Box(Box box) {
        this.kind = (byte) 0;
        this.size = box.size;
        // Copies a kind-0 header. The cast requires the source's type to be a String.
        this.type = (String) box.type;
    }

    public Box() {
        // An empty bit-set link with no next link, as created by ensureNext.
        this.kind = (byte) 6;
        this.size = 0L;
    }
}
