/*
 * Carries the mode, environment name and parser that an environment handler receives together.
 */
package me.quanebex.bettertext.latex.functions;

import me.quanebex.bettertext.latex.parse.Mode;
import me.quanebex.bettertext.latex.parse.Parser;

public final class EnvContext {
    public final Mode mode;
    public final String envName;
    public final Parser parser;

    public EnvContext(Mode mode, String envName, Parser parser) {
        // Calling getClass() makes a null mode throw a NullPointerException here. envName and
        // parser are not checked and may be null.
        mode.getClass();
        this.mode = mode;
        this.envName = envName;
        this.parser = parser;
    }

    public final String getEnvName() {
        return this.envName;
    }

    public final Mode getMode() {
        return this.mode;
    }

    public final Parser getParser() {
        return this.parser;
    }
}
