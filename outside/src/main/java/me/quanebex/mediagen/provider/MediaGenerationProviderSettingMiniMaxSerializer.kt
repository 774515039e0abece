/*
 * Converts MediaGenerationProviderSetting.MiniMax to and from any kotlinx.serialization format
 * through a five-element descriptor. The descriptor, childSerializers and the when-branches in
 * deserialize share one order: id, name, apiKey, baseUrl, models. Index n therefore names the same
 * field everywhere. deserialize gathers elements in any order into local variables plus a bit mask
 * and builds MiniMax from them. serialize brackets MiniMax's own field writer with beginStructure
 * and endStructure.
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

public object `MediaGenerationProviderSetting$MiniMax$$serializer` :
    GeneratedSerializer<MediaGenerationProviderSetting.MiniMax> {
    /**
     * Five elements, each optional, so any may be missing from the input. A new field would need a
     * larger elementsCount and an addElement at index 5.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "minimax",
        generatedSerializer = this,
        elementsCount = 5,
    ).apply {
        addElement("id", isOptional = true)
        addElement("name", isOptional = true)
        addElement("apiKey", isOptional = true)
        addElement("baseUrl", isOptional = true)
        addElement("models", isOptional = true)
    }

    /**
     * The order must match the descriptor: a Uuid at 0, strings at 1 to 3, and at 4 the models
     * serializer taken from MiniMax's lazy $childSerializers array.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        UuidSerializer,
        StringSerializer,
        StringSerializer,
        StringSerializer,
        MediaGenerationProviderSetting.MiniMax.`$childSerializers`[4].value,
    )

    @Suppress(
        "DEPRECATION_ERROR",
        "DEPRECATION",
        "ERROR_SUPPRESSION",
        "UNCHECKED_CAST",
    )
    override fun deserialize(decoder: Decoder): MediaGenerationProviderSetting.MiniMax {
        // Bit n is set once element n has been read.
        var seenMask = 0
        // Absent elements leave these null, and only the mask tells which ones the input supplied.
        var id: Uuid? = null
        var name: String? = null
        var apiKey: String? = null
        var baseUrl: String? = null
        var models: List<MediaGenerationModel>? = null
        val lazySerializers = MediaGenerationProviderSetting.MiniMax.`$childSerializers`
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding = true
        while (decoding) {
            // DECODE_DONE ends the object. Any index above 4 throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> decoding = false

                0 -> {
                    // The id read so far is passed back as previousValue, so a duplicate key goes
                    // through the deserializer again. The string branches overwrite instead.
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
                    baseUrl = composite.decodeStringElement(desc, 3)
                    seenMask = seenMask or 8
                }

                4 -> {
                    // The unchecked cast assumes slot 4 of MiniMax's $childSerializers
                    // deserializes List<MediaGenerationModel>, the same entry exposed by
                    // childSerializers.
                    models = composite.decodeSerializableElement(
                        descriptor = desc,
                        index = 4,
                        deserializer = lazySerializers[4].value as DeserializationStrategy<List<MediaGenerationModel>>,
                        previousValue = models,
                    )
                    seenMask = seenMask or 16
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // Closing the structure after the loop pairs with beginStructure and lets the decoder
        // finish the object before construction.
        composite.endStructure(desc)
        // Example: input carrying only name and baseUrl yields seenMask = 2 or 8 = 10, with id,
        // apiKey and models left null, and that mask goes in as seen0.
        return MediaGenerationProviderSetting.MiniMax(
            seen0 = seenMask,
            id = id,
            name = name,
            apiKey = apiKey,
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
    override fun serialize(encoder: Encoder, value: MediaGenerationProviderSetting.MiniMax) {
        val setting = value
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Field output is delegated to MiniMax's write$Self$mediagen, placed between
        // beginStructure and endStructure so the encoder sees one whole object.
        MediaGenerationProviderSetting.MiniMax.`write$Self$mediagen`(
            self = setting,
            output = output,
            serialDesc = desc,
        )
        output.endStructure(desc)
    }
}
