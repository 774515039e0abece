/*
 * Converts settings values to and from JSON text through one function type whose behavior is fixed
 * by a byte id. Each id selects one kotlinx.serialization serializer and one direction. Encode
 * branches take a value and return a JSON string through JsonInstant. Decode branches take a
 * String and return the parsed list or object. The companion holds one prebuilt instance per id
 * from 0 to 29, so a caller can pass, for example, INSTANCE4 and INSTANCE5 as the encoder and
 * decoder for one field. The two halves of a pair are not always neighbors: some decoders sit at
 * other ids, and some sit in SettingsFieldsJson3.
 */
package me.quanebex.rikkahub.data.datastore

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import me.quanebex.ai.provider.ProviderSetting
import me.quanebex.asr.ASRProviderSetting
import me.quanebex.mediagen.provider.MediaGenerationProviderSetting
import me.quanebex.rikkahub.data.ai.mcp.McpServerConfig
import me.quanebex.rikkahub.data.model.Assistant
import me.quanebex.rikkahub.data.model.Lorebook
import me.quanebex.rikkahub.data.model.PromptInjection
import me.quanebex.rikkahub.data.model.QuickMessage
import me.quanebex.rikkahub.data.model.Tag
import me.quanebex.rikkahub.data.sync.s3.S3Config
import me.quanebex.rikkahub.ui.theme.CustomTheme
import me.quanebex.rikkahub.utils.JsonInstant
import me.quanebex.search.SearchCommonOptions
import me.quanebex.search.SearchServiceOptions
import me.quanebex.tts.provider.TTSProviderSetting

// JSON encoders/decoders for settings fields; classId selects the field and direction.
class SettingsFieldsJson1 : (Any?) -> Any? {
    /**
     * Set once at construction and never changed, so an instance always performs the same
     * conversion. Values 0 through 28 select a named branch; every other value, including 29 and
     * negative bytes, falls to the last branch.
     */
    private val classId: Byte

    /**
     * Accepts any byte without checking it, so an id outside 0–28 is not rejected here and instead
     * selects the QuickMessage list encoder in invoke.
     */
    constructor(classId: Byte) {
        this.classId = classId
    }

    /**
     * The unchecked cast lets encodeToString take p1, which is only known as Any?. Nothing
     * verifies it: handing a single Tag to the Tag list encoder throws ClassCastException when the
     * list serializer reads the value, not at compile time. Decode branches cast p1 to String
     * first, so any non-String input throws before parsing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        return when (this.classId.toInt()) {
            // Produces a JSON array string, and an empty list gives "[]". The decoder for this
            // CustomTheme list is id 21, not id 1.
            0 -> {
                JsonInstant.encodeToString(
                    ListSerializer(CustomTheme.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            // Parses a JSON array into List<ProviderSetting>. For malformed or mismatched text,
            // decodeFromString throws, and the exception reaches the caller. The matching encoder
            // is the fallback branch of SettingsFieldsJson3.
            1 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(ProviderSetting.serializer()),
                    string = p1 as String,
                )
            }
            2 -> {
                JsonInstant.encodeToString(
                    ListSerializer(Assistant.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            3 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(Assistant.serializer()),
                    string = p1 as String,
                )
            }
            // Example: INSTANCE4 given a List<Tag> of two tags returns a JSON array holding two
            // objects, and passing that string to INSTANCE5 yields a List<Tag> of size two.
            4 -> {
                JsonInstant.encodeToString(
                    ListSerializer(Tag.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            5 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(Tag.serializer()),
                    string = p1 as String,
                )
            }
            6 -> {
                JsonInstant.encodeToString(
                    ListSerializer(SearchServiceOptions.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            7 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(SearchServiceOptions.serializer()),
                    string = p1 as String,
                )
            }
            // SearchCommonOptions is a single object rather than a list, so ids 8 and 9 use its
            // serializer directly and the JSON is an object, not an array.
            8 -> {
                JsonInstant.encodeToString(
                    (SearchCommonOptions.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            9 -> {
                JsonInstant.decodeFromString(
                    (SearchCommonOptions.serializer()),
                    string = p1 as String,
                )
            }
            10 -> {
                JsonInstant.encodeToString(
                    ListSerializer(McpServerConfig.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            11 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(McpServerConfig.serializer()),
                    string = p1 as String,
                )
            }
            // WebDavConfig has no import, so it resolves from this same datastore package.
            12 -> {
                JsonInstant.encodeToString(
                    (WebDavConfig.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            13 -> {
                JsonInstant.decodeFromString(
                    (WebDavConfig.serializer()),
                    string = p1 as String,
                )
            }
            // Ids 14–15 and 16–17 use the same S3Config serializer, so either pair writes and
            // accepts the same JSON.
            14 -> {
                JsonInstant.encodeToString(
                    (S3Config.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            15 -> {
                JsonInstant.decodeFromString(
                    (S3Config.serializer()),
                    string = p1 as String,
                )
            }
            16 -> {
                JsonInstant.encodeToString(
                    (S3Config.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            17 -> {
                JsonInstant.decodeFromString(
                    (S3Config.serializer()),
                    string = p1 as String,
                )
            }
            18 -> {
                JsonInstant.encodeToString(
                    ListSerializer(MediaGenerationProviderSetting.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            19 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(MediaGenerationProviderSetting.serializer()),
                    string = p1 as String,
                )
            }
            // The decoder for this TTS list is id 22, because id 21 between them decodes the
            // CustomTheme list encoded at id 0.
            20 -> {
                JsonInstant.encodeToString(
                    ListSerializer(TTSProviderSetting.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            21 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(CustomTheme.serializer()),
                    string = p1 as String,
                )
            }
            22 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(TTSProviderSetting.serializer()),
                    string = p1 as String,
                )
            }
            23 -> {
                JsonInstant.encodeToString(
                    ListSerializer(ASRProviderSetting.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            24 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(ASRProviderSetting.serializer()),
                    string = p1 as String,
                )
            }
            // Only the ModeInjection serializer is used, so every element must be a ModeInjection,
            // or the cast fails at serialization time.
            25 -> {
                JsonInstant.encodeToString(
                    ListSerializer(PromptInjection.ModeInjection.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            26 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(PromptInjection.ModeInjection.serializer()),
                    string = p1 as String,
                )
            }
            27 -> {
                JsonInstant.encodeToString(
                    ListSerializer(Lorebook.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            // Last explicit case. The fallback below encodes List<QuickMessage>, whose decoder is
            // id 1 of SettingsFieldsJson3.
            28 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(Lorebook.serializer()),
                    string = p1 as String,
                )
            }
            else -> JsonInstant.encodeToString(
                ListSerializer(QuickMessage.serializer()) as KSerializer<Any?>,
                value = p1,
            )
        }
    }

    /**
     * One shared instance per id, created when the companion is first accessed. Each holds only
     * its id, so one instance can be reused at every call site.
     */
    companion object {
        val INSTANCE: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 0.toByte())

        val INSTANCE1: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 1.toByte())

        val INSTANCE2: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 2.toByte())

        val INSTANCE3: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 3.toByte())

        val INSTANCE4: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 4.toByte())

        val INSTANCE5: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 5.toByte())

        val INSTANCE6: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 6.toByte())

        val INSTANCE7: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 7.toByte())

        val INSTANCE8: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 8.toByte())

        val INSTANCE9: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 9.toByte())

        val INSTANCE10: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 10.toByte())

        val INSTANCE11: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 11.toByte())

        val INSTANCE12: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 12.toByte())

        val INSTANCE13: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 13.toByte())

        val INSTANCE14: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 14.toByte())

        val INSTANCE15: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 15.toByte())

        val INSTANCE16: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 16.toByte())

        val INSTANCE17: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 17.toByte())

        val INSTANCE18: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 18.toByte())

        val INSTANCE19: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 19.toByte())

        val INSTANCE20: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 20.toByte())

        val INSTANCE21: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 21.toByte())

        val INSTANCE22: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 22.toByte())

        val INSTANCE23: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 23.toByte())

        val INSTANCE24: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 24.toByte())

        val INSTANCE25: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 25.toByte())

        val INSTANCE26: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 26.toByte())

        val INSTANCE27: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 27.toByte())

        val INSTANCE28: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 28.toByte())

        /**
         * Id 29 has no case of its own, so it reaches the fallback branch and acts as the
         * QuickMessage list encoder.
         */
        val INSTANCE29: SettingsFieldsJson1 = SettingsFieldsJson1(classId = 29.toByte())
    }
}
