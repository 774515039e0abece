/*
 * Dispatches on the byte given at construction to one of eighteen small bodies (0 to 17) or a
 * fallback, each first casting its argument to the type that body needs. Bodies that only
 * configure a receiver, such as a graphics layer, a semantics receiver or a Json builder, return
 * Unit. The others return a computed value, which may be null. An argument of the wrong type
 * throws ClassCastException at the cast.
 */
package me.quanebex.ui.toast

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

import kotlin.jvm.internal.ClassReference
import kotlin.text.plainText

import kotlinx.serialization.json.JsonBuilder

import me.quanebex.bettertext.markdown.InlineDecoration
import me.quanebex.bettertext.markdown.TableCell
import me.quanebex.rikkahub.ui.components.richtext.ColorSwatch
import me.quanebex.rikkahub.ui.components.richtext.buildTableCsvEscape
import me.quanebex.rikkahub.ui.components.richtext.parseColorCode
import me.quanebex.rikkahub.ui.pages.chat.ConversationListItem

import org.koin.ext.fullName

/**
 * classId is widened to Int before matching, so any value outside 0..17, negative bytes included,
 * reaches the else branch.
 */
class ToasterLambda0(private val classId: Byte) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (classId.toInt()) {
            0 -> -(p1 as Int)
            // Integer division truncates toward zero, so 5 gives 2 and -5 gives -2.
            1 -> (p1 as Int) / 2
            2 -> {
                (p1 as GraphicsLayerScope).alpha = 0.99f
                Unit
            }
            3 -> {
                // Branches 3 and 17 only check the argument's type and otherwise do nothing.
                p1 as String
                Unit
            }
            // Branches 4 and 5 are identical: they flatten the cell to plain text, then CSV-escape
            // it.
            4 -> (p1 as TableCell).let { cell -> cell.content.plainText().buildTableCsvEscape() }
            5 -> (p1 as TableCell).let { cell -> cell.content.plainText().buildTableCsvEscape() }
            6 -> (p1 as MatchResult).let {
                val colorCode = parseColorCode(it.value)
                // Yields null when parseColorCode rejects the match; a match spanning 10..16
                // anchors its swatch at offset 10.
                colorCode?.let { color -> InlineDecoration(it.range.first, ColorSwatch(color)) }
            }
            7 -> {
                (p1 as GraphicsLayerScope).alpha = 0.99f
                Unit
            }
            8 -> {
                (p1 as GraphicsLayerScope).clip = true
                Unit
            }
            // Doubling wraps on Int overflow, so 1073741824 gives Int.MIN_VALUE.
            9 -> (p1 as Int) * 2
            10 -> (p1 as Int) * 2
            11 -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = "Loading"
                Unit
            }
            12 -> (p1 as ConversationListItem).let {
                when (it) {
                    is ConversationListItem.DateHeader -> {
                        // 需要确保同一日期的分组 key 相同
                        "date_${it.sortOrder}_${it.date}"
                    }

                    is ConversationListItem.PinnedHeader -> "pinned_header"
                    is ConversationListItem.Item -> it.conversation.id.toString()
                }
            }
            // Branches 13 and 16 set both flags, while 14 and 15 set only ignoreUnknownKeys.
            13 -> {
                val builder = p1 as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                Unit
            }
            14 -> {
                (p1 as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            15 -> {
                (p1 as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            16 -> {
                val builder = p1 as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                Unit
            }
            17 -> {
                p1 as Placeable.PlacementScope
                Unit
            }
            else -> (p1 as ClassReference).let {
                it.fullName
            }
        }
    }
}
