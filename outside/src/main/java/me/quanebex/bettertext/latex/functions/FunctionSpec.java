/*
 * Describes one function. It stores argument counts and types, flags for where the function may
 * appear (argument, text, math) and whether it is infix or primitive, plus the three-argument
 * Kotlin handler.
 */
package me.quanebex.bettertext.latex.functions;

import java.util.List;

import kotlin.jvm.functions.Function3;

public final class FunctionSpec {
    public final byte numArgs;
    public final List argTypes;
    public final boolean allowedInArgument;
    public final boolean allowedInText;
    public final boolean allowedInMath;
    public final int numOptionalArgs;
    public final boolean infix;
    public final boolean primitive;
    public final Function3 handler;

    public FunctionSpec(int numArgs, List argTypes, boolean allowedInArgument, boolean allowedInText, boolean allowedInMath, int numOptionalArgs, boolean infix, boolean primitive, Function3 handler) {
        // numArgs is narrowed to a byte, so counts above 127 wrap. numOptionalArgs stays a full
        // int.
        this.numArgs = (byte)numArgs;
        this.argTypes = argTypes;
        this.allowedInArgument = allowedInArgument;
        this.allowedInText = allowedInText;
        this.allowedInMath = allowedInMath;
        this.numOptionalArgs = numOptionalArgs;
        this.infix = infix;
        this.primitive = primitive;
        this.handler = handler;
    }
}
