/*
 * Holds a numeric size paired with the unit string it uses.
 */
package me.quanebex.bettertext.latex.parse

data class Measurement(
    val number: Float,
    val unit: String
)
