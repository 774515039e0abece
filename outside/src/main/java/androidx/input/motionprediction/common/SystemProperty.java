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
  /**
   * Returns the version read from the stream, paired with the parsed fragment, or with null when
   * the version is not readable by this runtime. The stream is closed on every path.
   */
  public static final Pair readBuiltinsPackageFragment(InputStream inputStream) {
    try {
      Pair pair;
      ProtoBuf$PackageFragment protoBuf$PackageFragment;
      try {
        BuiltInsBinaryVersion builtInsBinaryVersion = BuiltInsBinaryVersion.INSTANCE;
        BinaryVersion readFrom = zzap.readFrom(inputStream);
        BuiltInsBinaryVersion builtInsBinaryVersion2 = BuiltInsBinaryVersion.INSTANCE;
        builtInsBinaryVersion2.getClass();
        int minor = readFrom.minor;
        int builtInsMinor = builtInsBinaryVersion2.minor;
        int major = readFrom.major;
        int builtInsMajor = builtInsBinaryVersion2.major;
        // For major 0, the minor must match exactly. Otherwise the major must match and the minor
        // must not be newer than the built-ins version.
        if (major == 0 ? builtInsMajor == 0 && minor == builtInsMinor : major == builtInsMajor && minor <= builtInsMinor) {
          ExtensionRegistryLite ExtensionRegistryLite = zzxa.ExtensionRegistryLite(ReadPackageFragmentKt$readBuiltinsPackageFragment$1$proto$1.INSTANCE);
          ProtoBuf$Type$1 parser = ProtoBuf$PackageFragment.PARSER;
          parser.getClass();
          CodedInputStream codedInputStream = new CodedInputStream(inputStream);
          AbstractMessageLite abstractMessageLite = (AbstractMessageLite) parser.parsePartialFrom(codedInputStream, ExtensionRegistryLite);
          try {
            // A last tag of 0 means parsing ran to the end of input rather than stopping at an
            // end-group tag.
            codedInputStream.checkLastTagWas(0);
            if (abstractMessageLite.isInitialized()) {
              protoBuf$PackageFragment = (ProtoBuf$PackageFragment) abstractMessageLite;
            } else {
              HttpException httpException = new HttpException((byte) 12);
              InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(httpException.getMessage());
              invalidProtocolBufferException.unfinishedMessage = abstractMessageLite;
              throw invalidProtocolBufferException;
            }
          } catch (InvalidProtocolBufferException e) {
            // The partial message is attached so callers can inspect what was read.
            e.unfinishedMessage = abstractMessageLite;
            throw e;
          }
        } else {
          protoBuf$PackageFragment = null;
        }
        pair = new Pair(protoBuf$PackageFragment, readFrom);
      } catch (Throwable th) {
        try {
          throw th;
        } finally {
          // Closes the stream while keeping th as the primary exception.
          UnsignedKt.closeFinally(inputStream, th);
        }
      }
      inputStream.close();
      return pair;
    } catch (Throwable thrown) {
      // Lets checked exceptions such as IOException escape a method that declares none.
      throw SystemProperty.<RuntimeException>sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static boolean getBoolean(String str) {
    try {
      // Reflection is used because android.os.SystemProperties is not public API. Any failure,
      // including the class being absent, yields the default.
      Class<?> cls = Class.forName("android.os.SystemProperties");
      // An unset property reads as false.
      Boolean bool = (Boolean) cls.getMethod("getBoolean", String.class, Boolean.TYPE).invoke(cls, str, false);
      if (bool != null) {
        return bool.booleanValue();
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  public static int getInt(String str) {
    try {
      Class<?> cls = Class.forName("android.os.SystemProperties");
      // An unset property reads as 0.
      Integer num = (Integer) cls.getMethod("getInt", String.class, Integer.TYPE).invoke(cls, str, 0);
      if (num != null) {
        return num.intValue();
      } else {
        return 0;
      }
    } catch (Exception e) {
      return 0;
    }
  }
}
