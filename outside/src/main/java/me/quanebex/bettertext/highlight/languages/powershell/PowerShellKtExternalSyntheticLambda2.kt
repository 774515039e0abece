/*
 * Either configures a bracketed Mode (classId 0) or fills a KeywordsBuilder (any other id), using
 * two lists captured at construction whose contents differ by branch. In the Mode branch, extras
 * holds Mode objects and builtIns holds names joined into one alternation. In the keyword branch,
 * both hold strings appended to the JS keyword and built-in sets. The list casts are unchecked, so
 * wrong element types for an id surface only when the elements are used.
 */
package me.quanebex.bettertext.highlight.languages.powershell

import me.quanebex.bettertext.highlight.core.KeywordsBuilder
import me.quanebex.bettertext.highlight.core.Mode
import me.quanebex.bettertext.highlight.languages.javascript.JS_BUILT_INS
import me.quanebex.bettertext.highlight.languages.javascript.JS_BUILT_IN_VARIABLES
import me.quanebex.bettertext.highlight.languages.javascript.JS_KEYWORDS
import me.quanebex.bettertext.highlight.languages.javascript.JS_LITERALS

// Two builders share this class; classId picks the one that runs.
@Suppress("UNCHECKED_CAST")
class PowerShellKtExternalSyntheticLambda2(
    @JvmField val extras: List<*>,
    @JvmField val builtIns: List<*>,
    @JvmField val classId: Byte
) : (Any?) -> Any? {

    override fun invoke(receiver: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val mode = receiver as Mode
                mode.begin = "\\["
                mode.end = "\\]"
                mode.excludeBegin = true
                mode.excludeEnd = true
                mode.relevance = 0.0
                // Mode.SELF comes first, so brackets can nest, as in "[a[b]]".
                val selfAndExtras = listOf(Mode.SELF) + (extras as List<Mode>)
                val builtInMode = Mode()
                // For builtIns ["int", "string"] this yields "(int|string)".
                builtInMode.begin = "(" + builtIns.joinToString("|") + ")"
                builtInMode.scope = "built_in"
                builtInMode.relevance = 0.0
                val typeMode = Mode()
                typeMode.scope = "type"
                typeMode.begin = "[\\.\\w\\d]+"
                typeMode.relevance = 0.0
                mode.contains = selfAndExtras + listOf(builtInMode, typeMode)
                return Unit
            }
            else -> {
                val keywordsBuilder = receiver as KeywordsBuilder
                keywordsBuilder.pattern = "[A-Za-z\$_][0-9A-Za-z\$_]*"
                // Extras extend the keyword set; builtIns extend built_in below.
                keywordsBuilder.scope("keyword", JS_KEYWORDS + (extras as List<String>))
                keywordsBuilder.literal(JS_LITERALS)
                keywordsBuilder.scope("built_in", JS_BUILT_INS + (builtIns as List<String>))
                keywordsBuilder.scope("variable.language", JS_BUILT_IN_VARIABLES)
                return Unit
            }
        }
    }
}
