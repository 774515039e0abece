/*
 * Builds, on each call, one of a fixed set of values picked by a byte id: kotlinx serializers for
 * chat, media, tool, MCP and display settings types, a code highlighter, parsed LaTeX font metric
 * and macro tables, a default text style, a time-info tool and its empty input schema, an OCR
 * result cache, or a millisecond clock reading. The class keeps no state besides the id, so
 * callers that need one shared instance must keep the returned value themselves. Every branch
 * returns as Any?, so the caller must cast to the type that matches the id it passed.
 */
package me.quanebex.rikkahub

import android.content.Context

import androidx.compose.ui.text.TextStyle

import java.io.File

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject

import me.quanebex.ai.core.InputSchema
import me.quanebex.ai.core.Tool
import me.quanebex.bettertext.highlight.CodeHighlighter
import me.quanebex.bettertext.latex.data.FontMetricsData
import me.quanebex.bettertext.latex.data.MacrosData
import me.quanebex.bettertext.latex.layout.FontMetrics
import me.quanebex.bettertext.latex.parse.BuiltinMacros
import me.quanebex.bettertext.latex.parse.MacroDefinition
import me.quanebex.bettertext.markdown.DefaultFontSize
import me.quanebex.common.cache.JsonFileStore
import me.quanebex.common.cache.LruCache
import me.quanebex.mediagen.provider.MediaGenerationProviderSetting
import me.quanebex.rikkahub.data.ai.mcp.McpServerConfig
import me.quanebex.rikkahub.data.ai.tools.local.LocalToolOption
import me.quanebex.rikkahub.data.ai.tools.local.buildTimeInfoResult
import me.quanebex.rikkahub.data.ai.transformers.OcrTransformer
import me.quanebex.rikkahub.data.datastore.BackgroundEffectType
import me.quanebex.rikkahub.data.datastore.ChatFontFamily
import me.quanebex.rikkahub.data.datastore.ConversationSortOrder
import me.quanebex.rikkahub.data.datastore.DisplaySetting

import org.koin.core.component.get

/**
 * Ids 0 through 28 pick their own branch; any other byte, negative ones included, falls to the
 * final else branch.
 */
class ChatLambda(val classId: Byte) : Function0<Any?> {

    override fun invoke(): Any? =
        when (classId) {
            0.toByte() -> Screen.Chat.createChildSerializer()
            1.toByte() -> CodeHighlighter()
            2.toByte() -> {
                val raw = FontMetricsData.raw

                val metadata = HashMap<String, HashMap<Int, FloatArray>>()

                for (line in raw.split(*charArrayOf())) {
                    val nameEnd = line.indexOf('\u0001')
                    val fontName = line.substring(0, nameEnd)
                    val codePoints = HashMap<Int, FloatArray>()
                    val body = line.substring(nameEnd + 1)
                    for (entry in body.split(*charArrayOf())) {
                        val colonEnd = entry.indexOf(':')
                        // An entry is a decimal code point, a colon, then comma-separated floats,
                        // so "65:1,2,3,4,5" stores floatArrayOf(1f, 2f, 3f, 4f, 5f) under 65; an
                        // entry without a colon throws.
                        val codePoint = entry.substring(0, colonEnd).toInt()
                        val parts = entry.substring(colonEnd + 1).split(',')

                        // Only the first five numbers are read; extra ones are ignored, and fewer
                        // than five throw IndexOutOfBoundsException.
                        val metrics = FloatArray(5) { parts[it].toFloat() }
                        codePoints[codePoint] = metrics
                    }
                    // If a font name appears twice, the later record replaces the earlier map.
                    metadata[fontName] = codePoints
                }

                // Width corrections must run after parsing because they overwrite slot 4 of the
                // parsed arrays; a fix for a font or code point absent from the table is skipped
                // by the safe calls.
                for ((fontName, codePoint, width) in FontMetrics.widthFixes) {
                    metadata[fontName]?.get(codePoint)?.set(4, width)
                }

                metadata
            }
            3.toByte() -> {
                val raw = MacrosData.raw

                // Starts with room for 512 entries so the parsed table and the added functions fit
                // with little rehashing.
                val macros = HashMap<String, MacroDefinition>(512)

                for (line in raw.split(*charArrayOf())) {
                    val nameEnd = line.indexOf('\u0001')
                    val name = line.substring(0, nameEnd)
                    val expansion = line.substring(nameEnd + 1)
                    // A name repeated in the data keeps only its last expansion.
                    macros[name] = MacroDefinition.Text(expansion)
                }

                // Add special function-based macros that can't be stored as text

                macros["\\noexpand"] = MacroDefinition.Function(BuiltinMacros.notExpandableLambda)

                macros["\\expandafter"] = MacroDefinition.Function(BuiltinMacros.expandAfterLambda)

                macros["\\@firstoftwo"] = MacroDefinition.Function(BuiltinMacros.firstOfTwoLambda)

                macros["\\@secondoftwo"] = MacroDefinition.Function(BuiltinMacros.secondOfTwoLambda)

                macros["\\@ifnextchar"] = MacroDefinition.Function(BuiltinMacros.ifNextCharLambda)

                macros["\\TextOrMath"] = MacroDefinition.Function(BuiltinMacros.textOrMathLambda)

                macros["\\char"] = MacroDefinition.Function(BuiltinMacros.charLambda)

                macros["\\newcommand"] = MacroDefinition.Function(BuiltinMacros.newCommandLambda)

                macros["\\renewcommand"] = MacroDefinition.Function(BuiltinMacros.renewCommandLambda)

                macros["\\providecommand"] = MacroDefinition.Function(BuiltinMacros.provideCommandLambda)

                macros["\\message"] = MacroDefinition.Function(BuiltinMacros.messageLambda)

                macros["\\errmessage"] = MacroDefinition.Function(BuiltinMacros.errMessageLambda)

                macros["\\show"] = MacroDefinition.Function(BuiltinMacros.showLambda)

                macros["\\dots"] = MacroDefinition.Function(BuiltinMacros.dotsLambda)

                macros["\\dotso"] = MacroDefinition.Function(BuiltinMacros.dotsoLambda)

                macros["\\dotsc"] = MacroDefinition.Function(BuiltinMacros.dotscLambda)

                macros["\\cdots"] = MacroDefinition.Function(BuiltinMacros.cdotsLambda)

                macros[""] = MacroDefinition.Function(BuiltinMacros.extraMacroLambda1)

                macros[""] = MacroDefinition.Function(BuiltinMacros.flagMacroLambda(false))

                macros[""] = MacroDefinition.Function(BuiltinMacros.flagMacroLambda(true))

                macros[""] = MacroDefinition.Function(BuiltinMacros.extraMacroLambda2)

                macros[""] = MacroDefinition.Function(BuiltinMacros.extraMacroLambda3)

                macros["\\tripledash"] = MacroDefinition.Text("")

                macros
            }
            4.toByte() -> 0
            // Invoking id 5 always throws IllegalStateException with this message and never
            // returns a value.
            5.toByte() -> error("LocalMarkdownContext is only available inside Markdown()")
            6.toByte() -> TextStyle(fontSize = DefaultFontSize)
            // Ids 7 and 8 run an empty block and return Unit, while id 9 returns null.
            7.toByte() -> {}
            8.toByte() -> {}
            9.toByte() -> null
            10.toByte() -> MediaGenerationProviderSetting.createSerializer()
            11.toByte() -> MediaGenerationProviderSetting.createChildSerializer()
            12.toByte() -> McpServerConfig.createSerializer()
            13.toByte() -> LocalToolOption.createSerializer()
            14.toByte() -> LocalToolOption.AskUser.createSerializer()
            15.toByte() -> LocalToolOption.Calendar.createSerializer()
            16.toByte() -> LocalToolOption.ChartDisplay.createSerializer()
            17.toByte() -> LocalToolOption.Clipboard.createSerializer()
            18.toByte() -> LocalToolOption.JavascriptEngine.createSerializer()
            19.toByte() -> LocalToolOption.ScreenTime.createSerializer()
            20.toByte() -> LocalToolOption.TimeInfo.createSerializer()
            21.toByte() -> LocalToolOption.Tts.createSerializer()
            // The description is trimmed of its indent, and its newlines become spaces, so the
            // model sees one line; the tool takes no parameters and execution delegates to
            // buildTimeInfoResult.
            22.toByte() -> Tool(
                            name = "get_time_info",
                            description = """
                Get the current local date and time info from the device.
                Returns year/month/day, weekday, ISO date/time strings, timezone, and timestamp.
            """.trimIndent().replace("\n"," "),
                            parameters = {
                                InputSchema.Obj(
                                    properties = buildJsonObject {
                                    }
                                )
                            },
                            execute = { buildTimeInfoResult() }
                        )
            // This is the same empty-properties object schema the time-info tool builds for its
            // parameters, returned on its own.
            23.toByte() -> InputSchema.Obj(
                            properties = buildJsonObject {
                            }
                        )
            24.toByte() -> {
                            // get is Koin's KoinComponent lookup, so Koin must be started with a
                            // Context bound before this id is invoked.
                            val context = OcrTransformer.get<Context>()
                            // ignoreUnknownKeys lets stored entries that carry extra fields still
                            // load, and encodeDefaults writes default-valued fields out too.
                            val json = Json {
                                ignoreUnknownKeys = true
                                encodeDefaults = true
                            }
                            // The cache file sits in the app cache directory; the second argument
                            // is three days in milliseconds, 259200000.
                            LruCache(
                                JsonFileStore(File(context.cacheDir, "ocr_cache.json"), json),
                                3.toDuration(DurationUnit.DAYS).inWholeMilliseconds
                            )
                        }
            // nanoTime is a monotonic clock with no fixed origin, so this millisecond value
            // (5000000000 ns gives 5000) is only good for measuring intervals, not as a date.
            25.toByte() -> System.nanoTime() / 1000000L
            26.toByte() -> BackgroundEffectType.createSerializer()
            27.toByte() -> ChatFontFamily.createSerializer()
            28.toByte() -> ConversationSortOrder.createSerializer()
            else -> DisplaySetting.createChildSerializer()
        }
}
