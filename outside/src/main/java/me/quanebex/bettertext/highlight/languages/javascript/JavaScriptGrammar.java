/*
 * Bundles a root mode, two mode lists and a class-reference mode into one value; the constructor
 * only stores its arguments, and the final fields do not make the lists themselves immutable.
 */
package me.quanebex.bettertext.highlight.languages.javascript;

import java.util.ArrayList;

import me.quanebex.bettertext.highlight.core.Mode;

public final class JavaScriptGrammar {
    public final Mode root;
    public final ArrayList contains;
    public final ArrayList paramsContains;
    public final Mode classReference;

    static {
        Mode mode = Mode.SELF;
    }

    public JavaScriptGrammar(Mode root, ArrayList contains, ArrayList paramsContains, Mode classReference) {
        this.root = root;
        this.contains = contains;
        this.paramsContains = paramsContains;
        this.classReference = classReference;
    }
}
