/*
 * Looks up SVG path strings by name in a map that is built lazily. The map is created on the first
 * call to get, and the lazy holder's lock keeps it from being built twice when threads race. Names
 * that are not in the map fail with a parse exception.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.Map;

import kotlin.SynchronizedLazyImpl;

import me.quanebex.bettertext.latex.LatexParseException;
import me.quanebex.common.android.LogEntry$$ExternalSyntheticLambda0;

import org.jetbrains.annotations.NotNull;

public abstract class SvgPaths {

  public static final SynchronizedLazyImpl paths$delegate;

  static {
    LogEntry$$ExternalSyntheticLambda0 initializer = new LogEntry$$ExternalSyntheticLambda0((byte) 7);

    // The initializer does not run here. It runs only when getValue is first called.
    paths$delegate = new SynchronizedLazyImpl(initializer);
  }

  @NotNull
  public static String get(@NotNull String name) {
    try {
      // Acts as a null check, so a null name throws NullPointerException before the lookup.
      name.getClass();
      String string = (String) ((Map) paths$delegate.getValue()).get(name);
      if (string != null) {
        return string;
      } else {
        throw new LatexParseException("Unknown SVG path: ".concat(name), -1);
      }
    } catch (Throwable undeclared) {
      // Both the NullPointerException and the LatexParseException reach the caller unchanged, even
      // though get declares no checked exceptions.
      throw sneakyThrow(undeclared);
    }
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
