/*
 * Marks a match as ignored when the character just before its start is a dot, e.g. 'a.end'.
 */
package me.quanebex.highlight.core

object SkipIfHasPrecedingDot: (MultiMatch, CallbackResponse) -> Unit {
    override fun invoke(match: MultiMatch, response: CallbackResponse) {
        val before = match.index
        // At index 0 there is no preceding character, so the match is kept.
        if (before > 0 && match.input[before - 1] == '.') {
            response.isMatchIgnored = true
        }
    }
}
