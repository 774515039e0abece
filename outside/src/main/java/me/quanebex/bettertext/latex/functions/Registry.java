/*
 * Three shared, mutable static tables: functions, environments and html builders.
 */
package me.quanebex.bettertext.latex.functions;

import java.util.HashMap;

public abstract class Registry {
    /**
     * The initial capacities are 512, 64 and 64. Keys and values are untyped.
     */
    public static final HashMap functions = new HashMap(512);
    public static final HashMap environments = new HashMap(64);
    public static final HashMap htmlBuilders = new HashMap(64);
}
