/*
 * Builds two symbol lookup tables from the same raw data, one for math mode and one for text mode,
 * and picks between them by mode.
 */
package me.quanebex.bettertext.latex.parse

import java.util.HashMap

import me.quanebex.bettertext.latex.data.SymbolsData

/**
 * 数学模式和文本模式的符号表
 * */
object Symbols {
    /**
     * Keeps records whose field 0 is "math", keyed by field 1; an empty field 4 gives a null
     * replacement.
     */
    val math: HashMap<String, SymbolInfo> = run {
        val map = HashMap<String, SymbolInfo>(2048)
        SymbolsData.raw.split(*charArrayOf()).forEach { line ->
            val list = line.split(*charArrayOf())
            val symbolInfo = SymbolInfo(
                font = list[2],
                group = list[3],
                replaceWith = list[4].ifEmpty { null }
            )
            if (list[0] == "math") map[list[1]] = symbolInfo
        }
        map
    }
    val text: HashMap<String, SymbolInfo> = run {
        val map = HashMap<String, SymbolInfo>(1024)
        SymbolsData.raw.split(*charArrayOf()).forEach { line ->
            val list = line.split(*charArrayOf())
            val symbolInfo = SymbolInfo(
                font = list[2],
                group = list[3],
                replaceWith = list[4].ifEmpty { null }
            )
            // Takes every record not tagged "math", so each record lands in exactly one map.
            if (list[0] != "math") map[list[1]] = symbolInfo
        }
        map
    }

    val ligatures = setOf("--", "---", "``", "''")
    val atoms = setOf("bin", "close", "inner", "open", "punct", "")

    /**
     * Any mode other than MATH selects the text table.
     */
    fun get(mode: Mode) = if (mode == Mode.MATH) math else text
}
