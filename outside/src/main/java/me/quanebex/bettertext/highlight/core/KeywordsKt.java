/*
 * Builds Keywords either by running a configuration function against a fresh KeywordsBuilder or
 * from a plain word list or string. It also holds a fixed set of 11 common words.
 */
package me.quanebex.bettertext.highlight.core;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.RegexKt;

public abstract class KeywordsKt {

    public static final Keywords keywords(Function1<? super KeywordsBuilder, Unit> init) {
        KeywordsBuilder builder = new KeywordsBuilder();
        init.invoke(builder);
        // toList copies the groups, so the returned Keywords does not change if init keeps the
        // builder and adds groups to it later.
        return new Keywords(builder.pattern, CollectionsKt.toList(builder.groups));
    }

    public static final Keywords keywords(String words) {
        return RegexKt.of(
            RegexKt.splitWords(words)
        );
    }


public static final Keywords keywords(List words) {
    return RegexKt.of(words);
}

    public static final Set<String> COMMON_KEYWORDS = ArraysKt.toSet(
            new String[]{"of", "and", "for", "in", "not", "or", "if", "then", "parent", "list", "value"}
    );
}
