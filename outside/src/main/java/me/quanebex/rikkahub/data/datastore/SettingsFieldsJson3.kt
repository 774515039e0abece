/*
 * Performs the same id-selected JSON conversion as SettingsFieldsJson1 for a further set of
 * settings fields. Each instance either encodes a value to a string through JsonInstant or decodes
 * a String back, depending on its byte id. Ids 0–8 each name one conversion. Any other id, which
 * here means 9, encodes a ProviderSetting list, and its decoder is id 1 of SettingsFieldsJson1.
 * Instances keep nothing but their id.
 */
package me.quanebex.rikkahub.data.datastore

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import me.quanebex.ai.provider.ProviderSetting
import me.quanebex.rikkahub.data.model.QuickMessage
import me.quanebex.rikkahub.utils.JsonInstant

// JSON encoders/decoders for settings fields; classId selects the field and direction.
@OptIn(ExperimentalUuidApi::class)
class SettingsFieldsJson3 : (Any?) -> Any? {
    private val classId: Byte

    constructor(classId: Byte) {
        this.classId = classId
    }

    /**
     * Decode branches throw ClassCastException on non-String input. Encode branches rely on the
     * unchecked serializer cast, so the value must already have the serializer's type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        return when (this.classId.toInt()) {
            // DisplaySetting is encoded here but decoded at id 4, with ids 2 and 3 in between
            // handling BackupReminderConfig.
            0 -> {
                JsonInstant.encodeToString(
                    (DisplaySetting.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            // Decodes the QuickMessage list written by the fallback branch of SettingsFieldsJson1.
            1 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(QuickMessage.serializer()),
                    string = p1 as String,
                )
            }
            2 -> {
                JsonInstant.encodeToString(
                    (BackupReminderConfig.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            3 -> {
                JsonInstant.decodeFromString(
                    (BackupReminderConfig.serializer()),
                    string = p1 as String,
                )
            }
            4 -> {
                JsonInstant.decodeFromString(
                    (DisplaySetting.serializer()),
                    string = p1 as String,
                )
            }
            5 -> {
                JsonInstant.encodeToString(
                    (NetworkSetting.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            6 -> {
                JsonInstant.decodeFromString(
                    (NetworkSetting.serializer()),
                    string = p1 as String,
                )
            }
            // Uuid belongs to an experimental API, which is why the class opts in to
            // ExperimentalUuidApi. Each Uuid becomes one string element of the JSON array.
            7 -> {
                JsonInstant.encodeToString(
                    ListSerializer(Uuid.serializer()) as KSerializer<Any?>,
                    value = p1,
                )
            }
            // Last explicit case. The fallback below handles id 9 and every unlisted id.
            8 -> {
                JsonInstant.decodeFromString(
                    ListSerializer(Uuid.serializer()),
                    string = p1 as String,
                )
            }
            else -> JsonInstant.encodeToString(
                ListSerializer(ProviderSetting.serializer()) as KSerializer<Any?>,
                value = p1,
            )
        }
    }

    /**
     * Ten shared instances for ids 0 through 9, each built once with the companion.
     */
    companion object {
        val INSTANCE: SettingsFieldsJson3 = SettingsFieldsJson3(classId = 0.toByte())

        val INSTANCE1: SettingsFieldsJson3 = SettingsFieldsJson3(classId = 1.toByte())

        val INSTANCE2: SettingsFieldsJson3 = SettingsFieldsJson3(classId = 2.toByte())

        val INSTANCE3: SettingsFieldsJson3 = SettingsFieldsJson3(classId = 3.toByte())

        val INSTANCE4: SettingsFieldsJson3 = SettingsFieldsJson3(classId = 4.toByte())

        val INSTANCE5: SettingsFieldsJson3 = SettingsFieldsJson3(classId = 5.toByte())

        val INSTANCE6: SettingsFieldsJson3 = SettingsFieldsJson3(classId = 6.toByte())

        val INSTANCE7: SettingsFieldsJson3 = SettingsFieldsJson3(classId = 7.toByte())

        val INSTANCE8: SettingsFieldsJson3 = SettingsFieldsJson3(classId = 8.toByte())

        val INSTANCE9: SettingsFieldsJson3 = SettingsFieldsJson3(classId = 9.toByte())
    }
}
