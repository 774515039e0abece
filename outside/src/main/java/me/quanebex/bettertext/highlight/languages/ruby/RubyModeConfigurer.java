/*
 * Selects one small mode setup by the kind byte given at construction and applies it to the Mode
 * passed to invoke. Most kinds set only begin, begin with end, or match; kinds 7 and 11 set
 * matchList instead. Kind 13 combines 7 and 11 as variants and maps their matchList group numbers
 * to scopes. Besides these, kind 12 is a skipped, unscoped match, and kinds 14 and 15 raise
 * relevance to 10. Instances hold no other state, so one instance can be reused.
 */
package me.quanebex.bettertext.highlight.languages.ruby;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import me.quanebex.bettertext.highlight.core.Mode;

import okio.Okio__JvmOkioKt;

public final class RubyModeConfigurer implements Function1 {
    // Selects which configuration invoke applies.
    public final byte kind;

    /**
     * Values 0 to 28 have their own branch; any other byte falls to the default.
     */
    public RubyModeConfigurer(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        Mode mode = (Mode) obj;
        switch (this.kind) {
            case 0:
                mode.getClass();
                mode.begin = "/";
                // The end allows trailing lowercase flag letters, e.g. "/ab/gi".
                mode.end = "/[a-z]*";
                return Unit.INSTANCE;
            case 1:
                mode.getClass();
                mode.begin = "\"";
                mode.end = "\"";
                return Unit.INSTANCE;
            case 2:
                mode.getClass();
                mode.begin = "@\"";
                // With ^, the closing quote followed by @ only counts at a line start, so @" ...
                // "@ spans lines.
                mode.end = "^\"@";
                return Unit.INSTANCE;
            case 3:
                mode.getClass();
                mode.begin = "'";
                mode.end = "'";
                return Unit.INSTANCE;
            case 4:
                mode.getClass();
                mode.begin = "@'";
                mode.end = "^'@";
                return Unit.INSTANCE;
            case 5:
                mode.getClass();
                // A key of characters other than backslash, colon, equals or whitespace, or of
                // backslash-escaped characters, followed by : or = with optional blanks. For
                // example, "name = " or "a\:b:" matches.
                mode.begin = "([^\\\\:= \\t\\f\\n]|\\\\.)+[ \\t\\f]*[:=][ \\t\\f]*";
                return Unit.INSTANCE;
            case 6:
                mode.getClass();
                // The same key shape followed only by blanks, e.g. "name value".
                mode.begin = "([^\\\\:= \\t\\f\\n]|\\\\.)+[ \\t\\f]+";
                return Unit.INSTANCE;
            case 7:
                mode.getClass();
                // Seven groups, so in "class Foo(Bar)" group 1 is "class", group 3 "Foo" and group
                // 6 "Bar", which are the keys kind 13 maps.
                mode.matchList = Okio__JvmOkioKt.listOf("\\bclass", "\\s+", "[\\p{XID_Start}_]\\p{XID_Continue}*", "\\s*", "\\(\\s*", "[\\p{XID_Start}_]\\p{XID_Continue}*", "\\s*\\)");
                return Unit.INSTANCE;
            case 8:
                mode.getClass();
                mode.begin = "([bB]|[bB][rR]|[rR][bB])'";
                mode.end = "'";
                return Unit.INSTANCE;
            case 9:
                mode.getClass();
                mode.begin = "([bB]|[bB][rR]|[rR][bB])\"";
                mode.end = "\"";
                return Unit.INSTANCE;
            case 10:
                mode.getClass();
                // A decimal point number with underscores allowed only between digits and an
                // optional j or J suffix, e.g. "1_000.5j", ".5" or "3.".
                mode.begin = "((\\b([0-9](_?[0-9])*))?\\.([0-9](_?[0-9])*)|\\b([0-9](_?[0-9])*)\\.)[jJ]?";
                return Unit.INSTANCE;
            case 11:
                mode.getClass();
                // Three groups only, so kind 13's group 6 has no match for this variant.
                mode.matchList = Okio__JvmOkioKt.listOf("\\bclass", "\\s+", "[\\p{XID_Start}_]\\p{XID_Continue}*");
                return Unit.INSTANCE;
            case 12:
                mode.getClass();
                mode.scope = null;
                mode.begin = "\\(\\s*\\)";
                // The empty pair "( )" is consumed without highlighting because scope is null and
                // skip is set.
                mode.skip = true;
                return Unit.INSTANCE;
            case 13:
                mode.getClass();
                mode.variants = Okio__JvmOkioKt.listOf(new RubyModeConfigurer((byte) 7), new RubyModeConfigurer((byte) 11));
                // One scope map serves both variants; its group numbers follow the matchList entry
                // order.
                mode.scopes = MapsKt.mapOf(TuplesKt.to(1, "keyword"), TuplesKt.to(3, "title.class"), TuplesKt.to(6, "title.class.inherited"));
                return Unit.INSTANCE;
            case 14:
                mode.getClass();
                mode.begin = "([uU]|[rR])'";
                mode.end = "'";
                // A relevance of 10 gives these prefixed strings more weight than unprefixed ones.
                mode.relevance = 10.0;
                return Unit.INSTANCE;
            case 15:
                mode.getClass();
                mode.begin = "([uU]|[rR])\"";
                mode.end = "\"";
                mode.relevance = 10.0;
                return Unit.INSTANCE;
            case 16:
                mode.getClass();
                // Decimal, binary, octal and hex forms share one shape: a prefix, digits with
                // single underscores between them, and optional r and i suffixes, e.g. "0x1F_FFr".
                mode.begin = "\\b0[dD][0-9](_?[0-9])*r?i?\\b";
                return Unit.INSTANCE;
            case 17:
                mode.getClass();
                mode.begin = "\\b0[bB][0-1](_?[0-1])*r?i?\\b";
                return Unit.INSTANCE;
            case 18:
                mode.getClass();
                mode.begin = "\\b0[oO][0-7](_?[0-7])*r?i?\\b";
                return Unit.INSTANCE;
            case 19:
                mode.getClass();
                mode.begin = "\\b0[xX][0-9a-fA-F](_?[0-9a-fA-F])*r?i?\\b";
                return Unit.INSTANCE;
            case 20:
                mode.getClass();
                // A leading zero followed directly by octal digits, e.g. "017" or "0_17".
                mode.begin = "\\b0(_?[0-7])+r?i?\\b";
                return Unit.INSTANCE;
            case 21:
                mode.getClass();
                mode.match = "\\(\\)";
                return Unit.INSTANCE;
            case 22:
                mode.getClass();
                mode.begin = "'";
                mode.end = "'";
                return Unit.INSTANCE;
            case 23:
                mode.getClass();
                // An optional q, Q, w, W or x after %, with pipes as delimiters, e.g. "%w|a b|".
                mode.begin = "%[qQwWx]?\\|";
                mode.end = "\\|";
                return Unit.INSTANCE;
            case 24:
                mode.getClass();
                // \B before ? requires that the question mark not follow a word character, so
                // "?\101" matches after a space but not directly after a letter.
                mode.begin = "\\B\\?(\\\\\\d{1,3})";
                return Unit.INSTANCE;
            case 25:
                mode.getClass();
                mode.begin = "%r\\{";
                mode.end = "\\}[a-z]*";
                return Unit.INSTANCE;
            case 26:
                mode.getClass();
                // A question mark, backslash-x and one or two hex digits, e.g. "?\x41".
                mode.begin = "\\B\\?(\\\\x[A-Fa-f0-9]{1,2})";
                return Unit.INSTANCE;
            case 27:
                mode.getClass();
                mode.begin = "\\B\\?(\\\\u\\{?[A-Fa-f0-9]{1,6}\\}?)";
                return Unit.INSTANCE;
            case 28:
                mode.getClass();
                // One of five meta and control prefix combinations, then one printable ASCII
                // character in the range 0x20 to 0x7e.
                mode.begin = "\\B\\?(\\\\M-\\\\C-|\\\\M-\\\\c|\\\\c\\\\M-|\\\\M-|\\\\C-\\\\M-)[\\x20-\\x7e]";
                return Unit.INSTANCE;
            default:
                mode.getClass();
                // Also reached by kind 29 and every other unlisted value; this branch matches a \c
                // or \C- control prefix.
                mode.begin = "\\B\\?\\\\(c|C-)[\\x20-\\x7e]";
                return Unit.INSTANCE;
        }
    }
}
