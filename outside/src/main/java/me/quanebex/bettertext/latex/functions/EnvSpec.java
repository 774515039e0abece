/*
 * Ties an argument count to the three-argument Kotlin function that handles the environment.
 */
package me.quanebex.bettertext.latex.functions;

import kotlin.jvm.functions.Function3;

public final class EnvSpec {
    public final int numArgs;
    public final Function3 handler;

    public EnvSpec(int numArgs, Function3 handler) {
        this.numArgs = numArgs;
        this.handler = handler;
    }
}
