/*
 * Exposes one string, joined from an array, as a static field.
 */
package me.quanebex.bettertext.latex.data

abstract class MacrosData {
    companion object {
        @JvmField
        val raw: String = arrayOf(
            ""
        ).joinToString()
    }
}
