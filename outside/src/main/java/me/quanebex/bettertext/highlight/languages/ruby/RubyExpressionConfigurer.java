/*
 * Configures two kinds of expression modes. Kind 0 opens after an operator, bracket or the word
 * unless, and contains a regexp mode, innerMode and the common modes. Any other kind contains only
 * innerMode and chains two follow-on modes through starts. The first follow-on holds the common
 * modes and then starts subMode.
 */
package me.quanebex.bettertext.highlight.languages.ruby;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import me.quanebex.bettertext.highlight.core.CommonModesKt;
import me.quanebex.bettertext.highlight.core.KeywordsKt;
import me.quanebex.bettertext.highlight.core.Mode;
import me.quanebex.bettertext.highlight.languages.sql.SqlKt$$ExternalSyntheticLambda2;

import okio.Okio__JvmOkioKt;

public final class RubyExpressionConfigurer implements Function1 {
    // Selects which configuration invoke applies.
    public final byte kind;
    public final Mode subMode;
    public final List commonModes;
    public final Mode innerMode;

    /**
     * The parameter order (innerMode, commonModes, subMode) differs from the field declaration
     * order.
     */
    public RubyExpressionConfigurer(Mode innerMode, List commonModes, Mode subMode, byte kind) {
        this.kind = kind;
        this.innerMode = innerMode;
        this.commonModes = commonModes;
        this.subMode = subMode;
    }

    @Override
    public final Object invoke(Object obj) {
        Mode target = (Mode) obj;
        switch (this.kind) {
            case 0:
                target.getClass();
                // Any listed operator or punctuation token, or the word unless, followed by
                // optional whitespace. In "x = /ab/", the mode opens at "= ".
                target.begin = "(!|!=|!==|%|%=|&|&&|&=|\\*|\\*=|\\+|\\+=|,|-|-=|/=|/|:|;|<<|<<=|<=|<|===|==|=|>>>=|>>=|>=|>>>|>>|>|\\?|\\[|\\{|\\(|\\^|\\^=|\\||\\|=|\\|\\||~|unless)\\s*";
                // Declares unless as a keyword, matching the word alternative in begin.
                target.keywords = KeywordsKt.keywords("unless");
                Mode regexpMode = new Mode();
                regexpMode.scope = "regexp";
                regexpMode.contains = Okio__JvmOkioKt.listOf(CommonModesKt.BACKSLASH_ESCAPE, subMode);
                // A newline makes the regexp mode illegal, so a regexp cannot span lines.
                regexpMode.illegal = "\\n";
                // RubyModeConfigurer kind 0 gives /.../ with trailing lowercase flags, e.g. /ab/i,
                // and kind 25 gives %r{...} with flags; the other three come from the SQL
                // configurer's numbered setups.
                regexpMode.variants = Okio__JvmOkioKt.listOf(new RubyModeConfigurer((byte) 0), new RubyModeConfigurer((byte) 25), new SqlKt$$ExternalSyntheticLambda2((byte) 6), new SqlKt$$ExternalSyntheticLambda2((byte) 12), new SqlKt$$ExternalSyntheticLambda2((byte) 13));
                // The child order is the regexp mode, then innerMode, then the common modes.
                target.contains = CollectionsKt.plus(CollectionsKt.plus(Okio__JvmOkioKt.listOf(regexpMode), innerMode), commonModes);
                target.relevance = 0.0;
                return Unit.INSTANCE;
            default:
                target.getClass();
                target.contains = Okio__JvmOkioKt.listOf(innerMode);
                Mode followMode = new Mode();
                followMode.relevance = 0.0;
                followMode.contains = commonModes;
                followMode.starts = subMode;
                // Sets up a chain: when target ends, followMode starts, and when followMode ends,
                // subMode starts.
                target.starts = followMode;
                return Unit.INSTANCE;
        }
    }
}
