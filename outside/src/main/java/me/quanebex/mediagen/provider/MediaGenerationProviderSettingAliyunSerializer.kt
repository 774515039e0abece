/*
 * Converts MediaGenerationProviderSetting.Aliyun to and from any kotlinx.serialization format
 * through a six-element descriptor. The descriptor, childSerializers and the when-branches in
 * deserialize share one element order: id, name, apiKey, workspaceId, baseUrl, models. Position n
 * therefore means the same field in all three places. deserialize reads elements in whatever order
 * the decoder yields them and records each in a bit mask, then passes the values and the mask to
 * the Aliyun constructor. serialize opens a structure and lets Aliyun write its own fields.
 */
@file:OptIn(ExperimentalUuidApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package me.quanebex.mediagen.provider

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.UuidSerializer

public object `MediaGenerationProviderSetting$Aliyun$$serializer` :
    GeneratedSerializer<MediaGenerationProviderSetting.Aliyun> {
    /**
     * elementsCount sizes the descriptor to six, so a new field needs both a higher count and an
     * addElement at the next index. isOptional = true on each element lets the input leave any of
     * them out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "aliyun",
        generatedSerializer = this,
        elementsCount = 6,
    ).apply {
        addElement("id", isOptional = true)
        addElement("name", isOptional = true)
        addElement("apiKey", isOptional = true)
        addElement("workspaceId", isOptional = true)
        addElement("baseUrl", isOptional = true)
        addElement("models", isOptional = true)
    }

    /**
     * Slot n here must match element n above and branch n in deserialize. That is a Uuid at 0,
     * strings at 1 to 4, and at 5 Aliyun's lazily built models serializer, forced by .value.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        UuidSerializer,
        StringSerializer,
        StringSerializer,
        StringSerializer,
        StringSerializer,
        MediaGenerationProviderSetting.Aliyun.`$childSerializers`[5].value,
    )

    @Suppress(
        "DEPRECATION_ERROR",
        "DEPRECATION",
        "ERROR_SUPPRESSION",
        "UNCHECKED_CAST",
    )
    override fun deserialize(decoder: Decoder): MediaGenerationProviderSetting.Aliyun {
        // Bit n is set once element n has been read.
        var seenMask = 0
        // Each field starts null and stays null if its element never arrives, so seenMask, not the
        // null, records what the input actually held.
        var id: Uuid? = null
        var name: String? = null
        var apiKey: String? = null
        var workspaceId: String? = null
        var baseUrl: String? = null
        var models: List<MediaGenerationModel>? = null
        val lazySerializers = MediaGenerationProviderSetting.Aliyun.`$childSerializers`
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding = true
        while (decoding) {
            // DECODE_DONE ends the object. Any index above 5 throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> decoding = false

                0 -> {
                    // previousValue hands over any id already read, so a repeated key reaches the
                    // deserializer again. The string branches below simply take the later value.
                    id = composite.decodeSerializableElement(
                        descriptor = desc,
                        index = 0,
                        deserializer = UuidSerializer,
                        previousValue = id,
                    )
                    seenMask = seenMask or 1
                }

                1 -> {
                    name = composite.decodeStringElement(desc, 1)
                    seenMask = seenMask or 2
                }

                2 -> {
                    apiKey = composite.decodeStringElement(desc, 2)
                    seenMask = seenMask or 4
                }

                3 -> {
                    workspaceId = composite.decodeStringElement(desc, 3)
                    seenMask = seenMask or 8
                }

                4 -> {
                    baseUrl = composite.decodeStringElement(desc, 4)
                    seenMask = seenMask or 16
                }

                5 -> {
                    // The unchecked cast relies on slot 5 of Aliyun's $childSerializers being the
                    // List<MediaGenerationModel> deserializer, the same entry that
                    // childSerializers reports.
                    models = composite.decodeSerializableElement(
                        descriptor = desc,
                        index = 5,
                        deserializer = lazySerializers[5].value as DeserializationStrategy<List<MediaGenerationModel>>,
                        previousValue = models,
                    )
                    seenMask = seenMask or 32
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure closes the object on the decoder, pairing with the earlier beginStructure,
        // before the instance is built.
        composite.endStructure(desc)
        // Example: an input with only id and models gives seenMask = 1 or 32 = 33, while name,
        // apiKey, workspaceId and baseUrl stay null. The mask travels on as seen0.
        return MediaGenerationProviderSetting.Aliyun(
            seen0 = seenMask,
            id = id,
            name = name,
            apiKey = apiKey,
            workspaceId = workspaceId,
            baseUrl = baseUrl,
            models = models,
            serializationConstructorMarker = null,
        )
    }

    @Suppress(
        "DEPRECATION_ERROR",
        "DEPRECATION",
        "ERROR_SUPPRESSION",
    )
    override fun serialize(encoder: Encoder, value: MediaGenerationProviderSetting.Aliyun) {
        val setting = value
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Aliyun writes its own fields through write$Self$mediagen. The call sits between
        // beginStructure and endStructure on one descriptor, so the encoder receives one complete
        // object.
        MediaGenerationProviderSetting.Aliyun.`write$Self$mediagen`(
            self = setting,
            output = output,
            serialDesc = desc,
        )
        output.endStructure(desc)
    }
}
