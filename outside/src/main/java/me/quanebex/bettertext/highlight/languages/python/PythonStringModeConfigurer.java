/*
 * Configures string modes by kind. Kind 0 sets up a complete string mode with backslash escapes
 * and twelve variants, given as configurer functions plus two wrapped existing quote modes. Two of
 * those variants are this class again with kinds 1 and 2, which describe triple-quoted strings
 * with an f, fr or rf prefix. Those two variants contain escapes, substMode, innerMode and
 * outerMode. The three stored modes are passed unchanged into every nested configurer, so all
 * variants share the same child mode objects.
 */
package me.quanebex.bettertext.highlight.languages.python;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.quanebex.bettertext.highlight.core.CommonModesKt;
import me.quanebex.bettertext.highlight.core.Mode;
import me.quanebex.bettertext.highlight.core.ModeKt$$ExternalSyntheticLambda0;
import me.quanebex.bettertext.highlight.languages.c.CKt$$ExternalSyntheticLambda2;
import me.quanebex.bettertext.highlight.languages.ruby.RubyModeConfigurer;

import okio.Okio__JvmOkioKt;

public final class PythonStringModeConfigurer implements Function1 {
    // Selects which configuration invoke applies.
    public final byte kind;
    public final Mode substMode;
    public final Mode innerMode;
    public final Mode outerMode;

    /**
     * Kind 0 gives the full string mode, and kind 1 the ''' form; any other value takes the
     * default branch, the """ form.
     */
    public PythonStringModeConfigurer(Mode substMode, Mode innerMode, Mode outerMode, byte kind) {
        this.kind = kind;
        this.substMode = substMode;
        this.innerMode = innerMode;
        this.outerMode = outerMode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Mode stringMode = (Mode) obj;
                // Forces a NullPointerException on a null argument before any field is set.
                stringMode.getClass();
                stringMode.scope = "string";
                stringMode.contains = Okio__JvmOkioKt.listOf(CommonModesKt.BACKSLASH_ESCAPE);
                // The RubyModeConfigurer kinds are prefixed quotes: 14 and 15 are u- or r-prefixed
                // single and double quotes with relevance 10, and 8 and 9 are b-, br- or
                // rb-prefixed single and double quotes. Plain apostrophe and double-quote strings
                // come last, wrapped as variants.
                stringMode.variants = Okio__JvmOkioKt.listOf(
                        new ModeKt$$ExternalSyntheticLambda0(substMode, (byte) 15),
                        new ModeKt$$ExternalSyntheticLambda0(substMode, (byte) 16),
                        new PythonStringModeConfigurer(substMode, innerMode, outerMode, (byte) 1),
                        new PythonStringModeConfigurer(substMode, innerMode, outerMode, (byte) 2),
                        new RubyModeConfigurer((byte) 14),
                        new RubyModeConfigurer((byte) 15),
                        new RubyModeConfigurer((byte) 8),
                        new RubyModeConfigurer((byte) 9),
                        new CKt$$ExternalSyntheticLambda2(innerMode, outerMode, (byte) 13),
                        new CKt$$ExternalSyntheticLambda2(innerMode, outerMode, (byte) 14),
                        ResultKt.variant(CommonModesKt.APOS_STRING_MODE),
                        ResultKt.variant(CommonModesKt.QUOTE_STRING_MODE)
                );
                return Unit.INSTANCE;
            case 1:
                Mode singleQuotedFString = (Mode) obj;
                singleQuotedFString.getClass();
                // The prefix may be f, fr or rf in any letter case, so F''' and rF''' both open
                // the string, while a bare ''' does not.
                singleQuotedFString.begin = "([fF][rR]|[rR][fF]|[fF])'''";
                singleQuotedFString.end = "'''";
                // The escape mode is listed first, before the three shared modes.
                singleQuotedFString.contains = Okio__JvmOkioKt.listOf(CommonModesKt.BACKSLASH_ESCAPE, substMode, innerMode, outerMode);
                return Unit.INSTANCE;
            // Reached by kind 2 and by every kind other than 0 and 1.
            default:
                Mode doubleQuotedFString = (Mode) obj;
                doubleQuotedFString.getClass();
                doubleQuotedFString.begin = "([fF][rR]|[rR][fF]|[fF])\"\"\"";
                doubleQuotedFString.end = "\"\"\"";
                doubleQuotedFString.contains = Okio__JvmOkioKt.listOf(CommonModesKt.BACKSLASH_ESCAPE, substMode, innerMode, outerMode);
                return Unit.INSTANCE;
        }
    }
}
