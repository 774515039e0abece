/*
 * Fills in the Mode passed to invoke, using one of two setups chosen by the kind byte, which the
 * constructor overload fixes. Kind 0 sets keywords and a contains list of the shared common modes
 * followed by five modes: one built by another configurer, a C-style number mode, two
 * quoted-string modes and a bracket-delimited string mode. Kind 1 builds a declaration such as
 * struct or class from a four-part begin list. It scopes the keyword and name groups, then adds a
 * child mode covering the colon-led inheritance list up to the opening brace. invoke returns Unit
 * in both cases.
 */
package me.quanebex.bettertext.highlight.languages.lua;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import me.quanebex.bettertext.highlight.core.CommonModesKt;
import me.quanebex.bettertext.highlight.core.Keywords;
import me.quanebex.bettertext.highlight.core.Mode;
import me.quanebex.bettertext.highlight.languages.cpp.CppKt$$ExternalSyntheticLambda5;
import me.quanebex.bettertext.highlight.languages.swift.SwiftKt;

import okio.Okio__JvmOkioKt;

public final class LuaModeConfigurer implements Function1 {
    // Selects which configuration invoke applies; set by the chosen constructor.
    public final byte kind;
    public final Keywords keywords;
    public final List commonModes;
    public final Mode selfMode;

    /**
     * The argument order (list before mode) is the only thing separating this overload from the
     * kind 1 one, since both take the same three types; swapping the arguments at a call site
     * silently selects the other setup.
     */
    public LuaModeConfigurer(Keywords keywords, List commonModes, Mode selfMode) {
        this.kind = 0;
        this.keywords = keywords;
        this.commonModes = commonModes;
        this.selfMode = selfMode;
    }

    @Override
    public final Object invoke(Object obj) {
        Mode target = (Mode) obj;
        switch (this.kind) {
            case 0:
                // Calling getClass makes a null argument fail with a NullPointerException before
                // any field is written.
                target.getClass();
                target.keywords = keywords;
                // Tag 3 selects one of that configurer's setups, applied to a fresh Mode that
                // becomes the first of the five entries.
                CppKt$$ExternalSyntheticLambda5 firstModeConfigurer = new CppKt$$ExternalSyntheticLambda5(commonModes, (byte) 3);
                Mode[] modes = new Mode[5];
                Mode firstMode = new Mode();
                firstModeConfigurer.invoke(firstMode);
                modes[0] = firstMode;
                modes[1] = CommonModesKt.C_NUMBER_MODE;
                modes[2] = CommonModesKt.APOS_STRING_MODE;
                modes[3] = CommonModesKt.QUOTE_STRING_MODE;
                Mode longStringMode = new Mode();
                longStringMode.scope = "string";
                // Accepts an opening bracket pair with any number of = signs between them, e.g. [[
                // or [==[, and the end pattern likewise matches ]] or ]==].
                longStringMode.begin = "\\[=*\\[";
                longStringMode.end = "\\]=*\\]";
                // The only child is the selfMode given to the constructor.
                longStringMode.contains = Okio__JvmOkioKt.listOf(selfMode);
                longStringMode.relevance = 5.0;
                modes[4] = longStringMode;
                // The shared common modes come first, followed by the five modes in array order.
                target.contains = CollectionsKt.plus(commonModes, Okio__JvmOkioKt.listOf(modes));
                return Unit.INSTANCE;
            default:
                target.getClass();
                // Each list entry acts as one numbered group, which is what the beginScopes keys
                // below assume. For "class Foo {", group 1 is "class", group 2 the space, group 3
                // "Foo" and group 4 the trailing blanks.
                target.beginList = Okio__JvmOkioKt.listOf("(struct|protocol|class|extension|enum|actor)", "\\s+", SwiftKt.IDENTIFIER, "\\s*");
                Pair[] scopePairs = new Pair[2];
                Integer keywordGroup = 1;
                scopePairs[0] = new Pair(keywordGroup, "keyword");
                Integer titleGroup = 3;
                scopePairs[1] = new Pair(titleGroup, "title.class");
                target.beginScopes = MapsKt.mapOf(scopePairs);
                target.keywords = keywords;
                // Unlike kind 0, selfMode comes before the common modes here.
                List selfAndCommon = CollectionsKt.plus(Okio__JvmOkioKt.listOf(selfMode), commonModes);
                Mode inheritanceMode = new Mode();
                inheritanceMode.begin = ":";
                // Runs from the colon to the opening brace, so in ": Base, Proto {" both Base and
                // Proto can match the inherited-type child.
                inheritanceMode.end = "\\{";
                inheritanceMode.keywords = keywords;
                Mode inheritedTypeMode = new Mode();
                inheritedTypeMode.scope = "title.class.inherited";
                inheritedTypeMode.match = SwiftKt.TYPE_IDENTIFIER;
                inheritanceMode.contains = CollectionsKt.plus(Okio__JvmOkioKt.listOf(inheritedTypeMode), commonModes);
                // A zero relevance means matching this mode adds nothing to the relevance score.
                inheritanceMode.relevance = 0.0;
                // This plus overload appends a single element, making inheritanceMode the last
                // child.
                target.contains = CollectionsKt.plus(selfAndCommon, inheritanceMode);
                return Unit.INSTANCE;
        }
    }

    /**
     * The mode-before-list order selects kind 1.
     */
    public LuaModeConfigurer(Keywords keywords, Mode selfMode, List commonModes) {
        this.kind = 1;
        this.keywords = keywords;
        this.selfMode = selfMode;
        this.commonModes = commonModes;
    }
}
