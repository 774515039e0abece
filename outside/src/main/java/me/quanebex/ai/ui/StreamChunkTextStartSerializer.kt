/*
 * Converts TextStart stream chunks to and from kotlinx.serialization formats under the serial name
 * text_start, with a required id string and optional nullable JSON object metadata. deserialize
 * collects values by element index, marks each one read in a bitmask, and builds the chunk from
 * the mask and values. serialize wraps the chunk class's own write$Self$ai call in beginStructure
 * and endStructure.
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

object StreamChunkTextStartSerializer : GeneratedSerializer<StreamChunk.TextStart> {
    /**
     * The count 2 must match the addElement calls; only metadata may be missing from the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("text_start", this, 2).apply {
        addElement("id", false)
        addElement("metadata", true)
    }

    /**
     * Serializers follow descriptor indices 0 and 1; metadata is nullable so an explicit null is
     * accepted.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        JsonObject.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): StreamChunk.TextStart {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)

        var shouldContinue = true
        // Bitmask of elements read: 0x1 for id and 0x2 for metadata; an input with both yields
        // 0x3, with only metadata 0x2.
        var index = 0
        var id: String? = null
        var metadata: JsonObject? = null

        while (shouldContinue) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> { id = compositeDecoder.decodeStringElement(descriptor, 0); index = index or 0x1 }
                // Passes the current metadata as the previous value, relevant only when the key
                // repeats.
                1 -> { metadata = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, JsonObject.serializer(), metadata); index = index or 0x2 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        compositeDecoder.endStructure(descriptor)
        // A missing id or metadata reaches the constructor as null together with the mask; the
        // last argument is always null.
        return StreamChunk.TextStart(index, id, metadata, null)
    }

    override fun serialize(encoder: Encoder, value: StreamChunk.TextStart) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        StreamChunk.TextStart.`write$Self$ai`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
