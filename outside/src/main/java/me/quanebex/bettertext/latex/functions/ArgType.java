/*
 * Nine constants that name the kinds of argument a function can take.
 */
package me.quanebex.bettertext.latex.functions;

public enum ArgType {
    COLOR,
    SIZE,
    URL,
    RAW,
    ORIGINAL,
    HBOX,
    PRIMITIVE,
    MATH,
    TEXT

}
