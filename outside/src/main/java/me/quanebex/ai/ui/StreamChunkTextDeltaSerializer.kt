/*
 * Converts TextDelta stream chunks to and from kotlinx.serialization formats under the serial name
 * text_delta, with required id and text strings and optional nullable JSON object metadata.
 * deserialize loops over element indices reported by the decoder, storing each value and recording
 * it in a bitmask, then builds the chunk from both. serialize opens a structure, lets the chunk
 * class write its own fields, and closes it.
 */
package me.quanebex.ai.ui

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonObject

object StreamChunkTextDeltaSerializer : GeneratedSerializer<StreamChunk.TextDelta> {
    /**
     * The count 3 must match the three addElement calls; only metadata is marked optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("text_delta", this, 3).apply {
        addElement("id", false)
        addElement("text", false)
        addElement("metadata", true)
    }

    /**
     * Serializers follow descriptor indices 0 to 2; metadata alone accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        JsonObject.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): StreamChunk.TextDelta {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)

        var shouldContinue = true
        // Bitmask of elements seen: 0x1 for id, 0x2 for text, 0x4 for metadata; an input with id
        // and text only yields 0x3.
        var index = 0
        var id: String? = null
        var text: String? = null
        var metadata: JsonObject? = null

        while (shouldContinue) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> { id = compositeDecoder.decodeStringElement(descriptor, 0); index = index or 0x1 }
                1 -> { text = compositeDecoder.decodeStringElement(descriptor, 1); index = index or 0x2 }
                // The existing metadata is handed over as the previous value for a repeated key.
                2 -> { metadata = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, JsonObject.serializer(), metadata); index = index or 0x4 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        compositeDecoder.endStructure(descriptor)
        // Unread elements arrive as null alongside the mask; the trailing argument is always null.
        return StreamChunk.TextDelta(index, id, text, metadata, null)
    }

    override fun serialize(encoder: Encoder, value: StreamChunk.TextDelta) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        StreamChunk.TextDelta.`write$Self$ai`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
