/*
 * Lists four style names, index 0 through 3. They are the same strings used as keys in
 * StylingKt.styleMap.
 */
package me.quanebex.bettertext.latex.functions;

import java.util.List;

import okio.Okio__JvmOkioKt;

public abstract class GenFracKt {
    public static final List stylArray = Okio__JvmOkioKt.listOf(new String[]{"display", "text", "script", "scriptscript"});
}
