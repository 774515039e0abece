/*
 * Groups two unrelated kinds of helper. readBuiltinsPackageFragment reads a binary version header
 * from a stream and, only when that version is compatible with the built-ins version, parses a
 * protobuf package fragment from the rest; the stream is closed on both success and failure, and
 * any exception is rethrown unchanged. getBoolean and getInt read Android system properties
 * through reflection and return false or 0 when the property is unset or the lookup fails.
 */
package androidx.input.motionprediction.common;

import com.google.android.gms.internal.mlkit_vision_barcode.zzxa;
import com.google.android.gms.internal.mlkit_vision_common.zzap;

import java.io.InputStream;

import kotlin.Pair;
import kotlin.UnsignedKt;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$PackageFragment;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type$1;
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion;
import kotlin.reflect.jvm.internal.impl.metadata.builtins.ReadPackageFragmentKt$readBuiltinsPackageFragment$1$proto$1;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion;
import kotlin.reflect.jvm.internal.impl.protobuf.AbstractMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

import retrofit2.HttpException;

public abstract class SystemProperty {
  public static final Pair readBuiltinsPackageFragment(InputStream inputStream) {
    try {
      Pair pair;
      ProtoBuf$PackageFragment protoBuf$PackageFragment;
      try {
        BinaryVersion version = zzap.readFrom(inputStream);
        BuiltInsBinaryVersion builtInsVersion = BuiltInsBinaryVersion.INSTANCE;
        builtInsVersion.getClass();
        int minor = version.minor;
        int builtInsMinor = builtInsVersion.minor;
        int major = version.major;
        int builtInsMajor = builtInsVersion.major;
        // Major 0 needs both majors zero and equal minors; otherwise majors must match and the
        // stream's minor may not exceed the built-ins minor, e.g. built-ins 1.4 accepts 1.2 but
        // rejects 1.5 and 2.0.
        if (major == 0 ? builtInsMajor == 0 && minor == builtInsMinor : major == builtInsMajor && minor <= builtInsMinor) {
          ExtensionRegistryLite extensionRegistry = zzxa.ExtensionRegistryLite(ReadPackageFragmentKt$readBuiltinsPackageFragment$1$proto$1.INSTANCE);
          ProtoBuf$Type$1 parser = ProtoBuf$PackageFragment.PARSER;
          parser.getClass();
          CodedInputStream codedInputStream = new CodedInputStream(inputStream);
          AbstractMessageLite abstractMessageLite = (AbstractMessageLite) parser.parsePartialFrom(codedInputStream, extensionRegistry);
          try {
            // Tag 0 means parsing stopped at end of stream rather than on a stray end-group tag;
            // any other last tag throws InvalidProtocolBufferException.
            codedInputStream.checkLastTagWas(0);
            // The parse is partial, so missing required fields are caught here and reported with
            // the half-built message attached.
            if (abstractMessageLite.isInitialized()) {
              protoBuf$PackageFragment = (ProtoBuf$PackageFragment) abstractMessageLite;
            } else {
              HttpException httpException = new HttpException((byte) 12);
              InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(httpException.getMessage());
              invalidProtocolBufferException.unfinishedMessage = abstractMessageLite;
              throw invalidProtocolBufferException;
            }
          } catch (InvalidProtocolBufferException e) {
            // Every parse error carries the partially parsed message before it propagates.
            e.unfinishedMessage = abstractMessageLite;
            throw e;
          }
        } else {
          // An incompatible version yields a null fragment, still paired with the version that was
          // read.
          protoBuf$PackageFragment = null;
        }
        pair = new Pair(protoBuf$PackageFragment, version);
      } catch (Throwable th) {
        try {
          // The original failure is rethrown after closeFinally closes the stream with it.
          throw th;
        } finally {
          UnsignedKt.closeFinally(inputStream, th);
        }
      }
      inputStream.close();
      return pair;
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves unchanged through sneakyThrow, so the method needs no
      // throws clause.
      throw SystemProperty.<RuntimeException>sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the Throwable is thrown as is and no value is ever returned.
    throw (T) thrown;
  }

  public static boolean getBoolean(String key) {
    try {
      // The class is looked up and invoked by reflection; any failure, such as the class being
      // absent, yields false.
      Class<?> cls = Class.forName("android.os.SystemProperties");
      // An unset key reads as the false default; the class object passed as receiver is ignored
      // because the method is static.
      Boolean value = (Boolean) cls.getMethod("getBoolean", String.class, Boolean.TYPE).invoke(cls, key, false);
      if (value != null) {
        return value.booleanValue();
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  public static int getInt(String key) {
    try {
      Class<?> cls = Class.forName("android.os.SystemProperties");
      // Mirrors getBoolean, with 0 as both the property default and the failure result.
      Integer value = (Integer) cls.getMethod("getInt", String.class, Integer.TYPE).invoke(cls, key, 0);
      if (value != null) {
        return value.intValue();
      } else {
        return 0;
      }
    } catch (Exception e) {
      return 0;
    }
  }
}
