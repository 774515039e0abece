/*
 * Acts as a string matcher picked by classId: each call tests the input against two patterns and
 * returns a PatternMatch built from the input with the matched length cut off and the matched
 * text, or null. Id 0 tries the first pattern, then falls back to the second pattern applied to a
 * dollar-delimited group found by findObserveGroups; any other id needs the first pattern to fail
 * and the second to match.
 */
package me.quanebex.bettertext.latex.contrib

class MhchemParserLambda21(
    private val regex: JsRegex,
    private val regex1: JsRegex,
    private val classId: Byte
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? = when (classId.toInt()) {
    0 -> {
      val aString = p1 as kotlin.String
      regex.match(aString)
        ?.let { groups ->
          val matched = groups[0]!!
          PatternMatch(
            aString.substring(matched.length),
            matched
          )
        } ?: run {
        val observeGroups = MhchemParser.findObserveGroups(
          aString, "", "$", "$", ""
        )
        if (observeGroups != null) {
          val match = observeGroups.match as kotlin.String
          // Here the second pattern runs on the observed group rather than on the whole input, but
          // the cut is still made on the whole input.
          val groups = regex1.match(match)
          if (groups != null) {
            val matched = groups[0]!!
            PatternMatch(
              aString.substring(matched.length),
              matched
            )
          } else {
            null
          }
        } else {
          null
        }
      }
    }

    else -> {
      val aString = p1 as kotlin.String
      if (regex.match(aString) == null) {
        val groups = regex1.match(aString)
        if (groups != null) {
          val matched = groups[0]!!
          PatternMatch(
            aString.substring(matched.length),
            matched
          )
        } else {
          null
        }
      } else {
        null
      }
    }
  }
}
