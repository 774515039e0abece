/*
 * A delimiter kind with no state, shared through the single INSTANCE.
 */
package me.quanebex.bettertext.latex.layout;

public final class DelimType$Stack extends DelimType {
   public static final DelimType$Stack INSTANCE = new DelimType$Stack();
}
