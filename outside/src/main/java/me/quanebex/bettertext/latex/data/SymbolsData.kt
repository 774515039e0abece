/*
 * Holds one shared string, built once on first access to the object.
 */
package me.quanebex.bettertext.latex.data

object SymbolsData {
    @JvmField
    val raw = arrayOf("","","","").joinToString()
}
