/*
 * Describes one language that can be highlighted: its name, aliases, root mode and matching
 * options. The constructor decodes the options from a bit mask.
 */
package me.quanebex.bettertext.highlight.core;

import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptyMap;

public final class Language {
    public final String name;
    public final Set aliases;
    public final Mode root;
    public final boolean caseInsensitive;
    public final boolean unicodeRegex;
    public final Map classNameAliases;

    // The bits of defaultsMask choose the default values for the optional settings
    public Language(String name, Set aliases, Mode root,
                    Map classNameAliases, int defaultsMask) {
        // Example: mask 0x28 has bits 0x20 and 8 set, which gives an empty alias map,
        // caseInsensitive false and unicodeRegex true. Mask 0 keeps the given aliases and turns
        // both flags on.
        Map aliasMap = (defaultsMask & 0x20) != 0 ? EmptyMap.INSTANCE : classNameAliases;
        boolean caseInsensitive = (defaultsMask & 8) == 0;
        boolean unicodeRegex = (defaultsMask & 0x10) == 0;
        this.name = name;
        this.aliases = aliases;
        this.root = root;
        this.caseInsensitive = caseInsensitive;
        this.unicodeRegex = unicodeRegex;
        this.classNameAliases = aliasMap;
    }


}
