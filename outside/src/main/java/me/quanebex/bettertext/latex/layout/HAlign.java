/*
 * Three horizontal alignment choices: left, centered or right.
 */
package me.quanebex.bettertext.latex.layout;

public enum HAlign {
   LEFT,
   CENTER,
   RIGHT;
}
