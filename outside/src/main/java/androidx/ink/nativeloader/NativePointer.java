/*
 * One class plays several unrelated roles, picked by the constructor and recorded in classId, and
 * pointerFree and pointer are read differently in each. In role 0 it owns a native handle from an
 * allocation function and releases it through the free callback in finalize. In role 2 it forwards
 * ExtractorInput calls to a wrapped input and reports positions relative to a start offset. In
 * role 5 it is one 64-bit bucket of a growable bit set, and higher indexes live in further buckets
 * chained through pointerFree. The role 6 failure listener and the ExtractorOutput forwarding cast
 * pointerFree the same way.
 */
package androidx.ink.nativeloader;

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

import com.google.android.gms.internal.mlkit_vision_barcode.zzfi;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda1;

public final class NativePointer implements ExtractorInput, ExtractorOutput, OnFailureListener {
  // Meaning depends on classId: free callback, wrapped input/output, next bucket or owner.
  public Object pointerFree;
  /**
   * Role tag fixed at construction: 0 native handle, 1 pointer-coords array, 2 offset input, 5
   * bit-set bucket, 6 failure recorder; the three-argument constructor accepts any tag.
   */
  public final byte classId;
  /**
   * Native handle in role 0, start offset in role 2, the 64 bits of this bucket in role 5 (bit i
   * is index i), stored value in role 6.
   */
  public long pointer;

  public NativePointer() {
    // An empty bucket with no successor; ensureNext builds bit-set chains out of these.
    classId = 5;
    pointer = 0L;
  }

  public NativePointer(zzfi owner, long value) {
    classId = 6;
    pointerFree = owner;
    pointer = value;
  }

  public NativePointer(ExtractorInput input, long startOffset) {
    classId = 2;
    pointerFree = input;
    // The wrapped input must already be at or past the offset, so the relative position starts at
    // zero or more.
    Room.checkArgument$1(input.getPosition() >= startOffset);
    pointer = startOffset;
  }

  public NativePointer(Function0<Long> pointerAlloc, Function1<Long, Unit> pointerFree) {
    classId = 0;
    // getClass only forces a NullPointerException for a null allocator before it is invoked.
    pointerAlloc.getClass();
    this.pointerFree = pointerFree;
    pointer = pointerAlloc.invoke().longValue();
    // A zero handle is rejected, so finalize is only ever left holding a non-zero handle from the
    // allocator.
    if (pointer == 0) {
      _UtilJvmKt$$ExternalSyntheticLambda1.m(
        "Native allocation failed, should throw an exception in pointerAlloc in that case.");
      throw null;
    }
  }

  public NativePointer(int count) {
    classId = 1;
    // Each slot gets its own PointerCoords so entries can be filled without null checks; pointer
    // stays zero in this role.
    pointerFree = new MotionEvent.PointerCoords[count];
    for (int index = 0; index < count; index++) {
      ((MotionEvent.PointerCoords[]) pointerFree)[index] = new MotionEvent.PointerCoords();
    }
  }

  public NativePointer(long pointer, Object pointerFree, byte classId) {
    this.classId = classId;
    this.pointer = pointer;
    this.pointerFree = pointerFree;
  }

  public final void onFailure(Exception e) {
    // Role 6: on task failure, stores this object's value into the owner's AtomicLong held in its
    // zzd field.
    AtomicLong atomicLong = (AtomicLong) ((zzfi) pointerFree).zzd;
    long value = pointer;
    atomicLong.set(value);
  }

  @Override
  public final void advancePeekPosition(int length) {
    ((ExtractorInput) pointerFree).advancePeekPosition(length);
  }

  /**
   * Indexes of 64 or more recurse into the next bucket with 64 subtracted; with no next bucket the
   * bit is already zero, so no bucket is created.
   */
  public final void clear(int index) {
    if (index >= 64) {
      NativePointer nativePointer = (NativePointer) pointerFree;
      if (nativePointer != null) {
        nativePointer.clear(index - 64);
        return;
      }
      return;
    }
    // ANDs with the complement of a one-bit mask, e.g. index 3 clears only 0b1000.
    pointer &= (1L << index) ^ -1;
  }

  /**
   * Counts set bits below index across the chain; each full bucket before the target adds its
   * whole popcount.
   */
  public final int countOnesBefore(int index) {
    if (pointerFree == null) {
      // With no next bucket, any index past 63 counts this whole bucket, e.g. bits 0b1011 give 2
      // for index 2 and 3 for index 80.
      return (index < 64 ? Long.bitCount((pointer & ((1L << index) - 1))) : Long.bitCount(pointer));
    }
    if (index < 64) {
      return Long.bitCount((pointer & ((1L << index) - 1)));
    }
    int countOnesBefore = ((NativePointer) pointerFree).countOnesBefore(index - 64);
    return countOnesBefore + Long.bitCount(pointer);
  }

  @Override
  public final void endTracks() {
    ((ExtractorOutput) pointerFree).endTracks();
  }

  /**
   * Lazily appends an empty bucket so the recursive methods can always descend; get calls it too,
   * so reading a high index grows the chain.
   */
  public final void ensureNext() {
    if (pointerFree == null) {
      pointerFree = new NativePointer();
    }
  }

  @Override
  public final void finalize() throws Throwable {
    // Only role 0 frees anything, handing its non-zero handle to the free callback when the object
    // is collected; other roles defer to Object.finalize.
    switch (classId) {
      case 0:
        if (pointer != 0L) {
          ((Function1) pointerFree).invoke(Long.valueOf(pointer));
        }
        return;
      default:
        super.finalize();
        return;
    }
  }

  public final boolean get(int index) {
    if (index >= 64) {
      ensureNext();
      return ((NativePointer) pointerFree).get(index - 64);
    }
    // Valid only for 0 to 63 here, since Java masks shift counts to six bits.
    return (pointer & (1L << index)) != 0L;
  }

  @Override
  public final long getLength() {
    // Role 2 position queries subtract the start offset, e.g. offset 100 and wrapped position 160
    // give 60; peek, read and skip arguments pass through unchanged.
    return ((ExtractorInput) pointerFree).getLength() - pointer;
  }

  @Override
  public final long getPeekPosition() {
    return ((ExtractorInput) pointerFree).getPeekPosition() - pointer;
  }

  @Override
  public final long getPosition() {
    return ((ExtractorInput) pointerFree).getPosition() - pointer;
  }

  // Shifts the bits at and above index up by one; the old top bit carries into the next bucket.
  public final void insert(int index, boolean value) {
    if (index >= 64) {
      ensureNext();
      ((NativePointer) pointerFree).insert(index - 64, value);
      return;
    }
    long bits = pointer;
    // Bit 63 is saved before shifting because it falls off this bucket and must become bit 0 of
    // the next.
    boolean carry = ((bits >>> 63) & 1) != 0;
    long lowMask = (1L << index) - 1;
    // Keeps bits below index and moves the rest up one, e.g. 0b1011 with index 1 becomes 0b10101
    // before the new bit is written.
    pointer = (bits & lowMask) | ((bits & (lowMask ^ -1)) << 1);
    if (value) {
      set(index);
    } else {
      clear(index);
    }
    // The carry is pushed even when false whenever a next bucket exists, because every later
    // bucket must shift up as well.
    if (carry || pointerFree != null) {
      ensureNext();
      ((NativePointer) pointerFree).insert(0, carry);
    }
  }

  @Override
  public final int peek(int offset, byte[] target, int length) {
    return ((ExtractorInput) pointerFree).peek(offset, target, length);
  }

  @Override
  public final boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
    return ((ExtractorInput) pointerFree).peekFully(target, offset, length, allowEndOfInput);
  }

  @Override
  public final void peekFully(int offset, byte[] target, int length) {
    ((ExtractorInput) pointerFree).peekFully(offset, target, length);
  }

  @Override
  public final int read(byte[] target, int offset, int length) throws AssetDataSource$AssetDataSourceException, ContentDataSource$ContentDataSourceException, FileDataSource$FileDataSourceException, HttpDataSource$HttpDataSourceException, RawResourceDataSource$RawResourceDataSourceException, UdpDataSource$UdpDataSourceException {
    return ((ExtractorInput) pointerFree).read(target, offset, length);
  }

  @Override
  public final boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
    return ((ExtractorInput) pointerFree).readFully(target, offset, length, allowEndOfInput);
  }

  @Override
  public final void readFully(byte[] target, int offset, int length) {
    ((ExtractorInput) pointerFree).readFully(target, offset, length);
  }

  // Shifts the bits above index down by one; bit 0 of the next bucket moves into bit 63.
  public final boolean remove(int index) {
    if (index >= 64) {
      ensureNext();
      return ((NativePointer) pointerFree).remove(index - 64);
    }
    long bit = 1L << index;
    long bits = pointer;
    boolean wasSet = (bit & bits) != 0;
    // Clearing the removed bit first means the rotation below can only wrap a zero into bit 63.
    pointer = bits & (bit ^ -1);
    long lowMask = bit - 1;
    // Bits above index move down one, e.g. 0b10110 removing index 1 gives 0b1010.
    pointer = (pointer & lowMask) | Long.rotateRight(pointer & (lowMask ^ -1), 1);
    // Refills bit 63 from the next bucket's bit 0, then removes that bit there so the whole chain
    // shifts down.
    if (pointerFree != null) {
      if (((NativePointer) pointerFree).get(0)) {
        set(63);
      }
      ((NativePointer) pointerFree).remove(0);
    }
    return wasSet;
  }

  public final void reset() {
    // Zeroes every bucket in the chain but keeps the buckets allocated.
    pointer = 0;
    if (pointerFree != null) {
      ((NativePointer) pointerFree).reset();
    }
  }

  @Override
  public final void resetPeekPosition() {
    ((ExtractorInput) pointerFree).resetPeekPosition();
  }

  @Override
  public final void seekMap(SeekMap seekMap) {
    ((ExtractorOutput) pointerFree).seekMap(new StartOffsetExtractorOutput$1(this, seekMap, seekMap));
  }

  public final void set(int index) {
    if (index >= 64) {
      ensureNext();
      ((NativePointer) pointerFree).set(index - 64);
    } else {
      // Higher indexes grow the chain, e.g. index 200 lands as bit 8 of the fourth bucket.
      pointer |= 1L << index;
    }
  }

  @Override
  public final int skip(int length) {
    return ((ExtractorInput) pointerFree).skip(length);
  }

  @Override
  public final boolean skipFully(int length, boolean allowEndOfInput) {
    return ((ExtractorInput) pointerFree).skipFully(length, allowEndOfInput);
  }

  @Override
  public final void skipFully(int length) {
    ((ExtractorInput) pointerFree).skipFully(length);
  }

  public final String toString() {
    switch (classId) {
      case 5:
        // Higher buckets print first, joined by xx, so the most significant bits lead; each
        // bucket's string drops its leading zeros.
        return pointerFree == null ? Long.toBinaryString(pointer) : ((NativePointer) pointerFree).toString() + "xx" + Long.toBinaryString(pointer);
      default:
        return super.toString();
    }
  }

  @Override
  public final TrackOutput track(int id, int type) {
    return ((ExtractorOutput) pointerFree).track(id, type);
  }
}
