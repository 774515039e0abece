/*
 * Mode is the mutable description of one highlighting rule. It holds raw regex strings, scope
 * names, flags, callbacks and nested modes, along with fields for compiled results such as
 * patterns and a matcher. copy() clones only the descriptive fields into a fresh mode, and
 * overwriteFrom() lays another mode's set values over this one. Each mode owns its own data map,
 * which CallbackResponse exposes by reference.
 */
package me.quanebex.bettertext.highlight.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;

import org.koin.core.registry.InstanceRegistry;

public final class Mode {
    /**
     * This is one static instance, so any change to its public fields is seen by every place that
     * refers to it.
     */
    public static final Mode SELF = new Mode();
    public String label;
    public boolean isCompiled;

    public String begin;
    public String end;
    public String endScope;
    public String match;
    public String terminatorEnd;
    public String beginKeywords;
    public boolean endsParent;
    public boolean endsWithParent;

    /**
     * Starts as the shared empty list rather than null, which is what allows overwriteFrom to test
     * it with isEmpty.
     */
    public List contains = EmptyList.INSTANCE;

    public LinkedHashMap compiledKeywords;
    
    public ArrayList cachedVariants;
    public ModeCompiler$beginKeywordsExt$1 beforeBegin;
    public Pattern endRe;
    public Pattern keywordPatternRe;
    public List matchList;
    public String scope;

    public boolean skip;
    public Double relevance;

    public boolean excludeBegin;
    public boolean excludeEnd;
    public boolean returnBegin;
    public boolean returnEnd;
    public String subLanguage;
    public List subLanguageList;
    public Mode starts;
    public Function2 onBegin;
    public List beginList;
    public boolean frozen;
    public Function2 onEnd;
    public Map scopes;
    public Map beginScopes;
    public InstanceRegistry compiledBeginScope;
    public InstanceRegistry compiledEndScope;
    public List illegalList;
    public String beginScope;
    /**
     * Created empty for each mode and never replaced, because it is final; copy() gives the new
     * mode its own empty map instead of sharing this one.
     */
    public final LinkedHashMap data;
    public Keywords keywords;
    public List variants;
    public String illegal;
    public ResumableMultiRegex matcher;

    public Mode() {
        this.data = new LinkedHashMap();
    }

    public final void setContains(List contains) {
        this.contains = contains;
    }

    public final Mode copy() {
        // Fields not assigned below keep their defaults in the copy: isCompiled, frozen,
        // terminatorEnd, compiledKeywords, cachedVariants, beforeBegin, endRe, keywordPatternRe
        // and matcher. The copy therefore carries none of this mode's compiled state.
        Mode copy = new Mode();
        // This is a manual shallow copy.
        copy.scope = this.scope;
        copy.scopes = this.scopes;
        copy.beginScope = this.beginScope;
        copy.beginScopes = this.beginScopes;
        copy.endScope = this.endScope;
        copy.begin = this.begin;
        copy.beginList = this.beginList;
        copy.end = this.end;
        copy.match = this.match;
        copy.matchList = this.matchList;
        copy.illegal = this.illegal;
        copy.illegalList = this.illegalList;
        copy.keywords = this.keywords;
        copy.beginKeywords = this.beginKeywords;
        // contains, variants and the other lists are assigned, not cloned, so the copy and this
        // mode point at the same list objects.
        copy.contains = this.contains;
        copy.starts = this.starts;
        copy.variants = this.variants;
        copy.subLanguage = this.subLanguage;
        copy.subLanguageList = this.subLanguageList;
        copy.label = this.label;
        copy.relevance = this.relevance;
        copy.excludeBegin = this.excludeBegin;
        copy.excludeEnd = this.excludeEnd;
        copy.returnBegin = this.returnBegin;
        copy.returnEnd = this.returnEnd;
        copy.endsParent = this.endsParent;
        copy.endsWithParent = this.endsWithParent;
        copy.skip = this.skip;
        copy.onBegin = this.onBegin;
        copy.onEnd = this.onEnd;
        copy.compiledBeginScope = this.compiledBeginScope;
        copy.compiledEndScope = this.compiledEndScope;
        return copy;
    }

    /**
     * Copies every value that is set on the given mode onto this mode.
     * Values that are not set are left alone, and flags are only ever switched on.
     *
     * @param dst - Mode that supplies the Mode with values
     * */
    public final void overwriteFrom(Mode dst) {
        // A null field in dst means not set, so dst cannot clear a value here. Unlike copy(), this
        // method never takes variants, compiledBeginScope or compiledEndScope from dst.
        if (dst.scope != null) this.scope = dst.scope;
        if (dst.scopes != null) this.scopes = dst.scopes;
        if (dst.beginScope != null) this.beginScope = dst.beginScope;
        if (dst.beginScopes != null) this.beginScopes = dst.beginScopes;
        if (dst.endScope != null) this.endScope = dst.endScope;
        if (dst.begin != null) this.begin = dst.begin;
        if (dst.beginList != null) this.beginList = dst.beginList;
        if (dst.end != null) this.end = dst.end;
        if (dst.match != null) this.match = dst.match;
        if (dst.matchList != null) this.matchList = dst.matchList;
        if (dst.illegal != null) this.illegal = dst.illegal;
        if (dst.illegalList != null) this.illegalList = dst.illegalList;
        if (dst.keywords != null) this.keywords = dst.keywords;
        if (dst.beginKeywords != null) this.beginKeywords = dst.beginKeywords;
        // An empty list counts as not set, so an empty contains on dst leaves this mode's list in
        // place.
        if (!dst.contains.isEmpty()) this.contains = dst.contains;
        if (dst.starts != null) this.starts = dst.starts;
        if (dst.subLanguage != null) this.subLanguage = dst.subLanguage;
        if (dst.subLanguageList != null) this.subLanguageList = dst.subLanguageList;
        if (dst.label != null) this.label = dst.label;
        // relevance is a boxed Double so that null can mean not set; a dst relevance of 0.0 still
        // overrides this mode's value.
        if (dst.relevance != null) this.relevance = dst.relevance;
        if (dst.onBegin != null) this.onBegin = dst.onBegin;
        if (dst.onEnd != null) this.onEnd = dst.onEnd;
        if (dst.excludeBegin) this.excludeBegin = true;
        if (dst.excludeEnd) this.excludeEnd = true;
        if (dst.returnBegin) this.returnBegin = true;
        if (dst.returnEnd) this.returnEnd = true;
        if (dst.endsParent) this.endsParent = true;
        if (dst.endsWithParent) this.endsWithParent = true;
        if (dst.skip) this.skip = true;
    }
}
