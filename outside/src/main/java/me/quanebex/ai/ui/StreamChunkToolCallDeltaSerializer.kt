/*
 * Converts ToolCallDelta stream chunks to and from kotlinx.serialization formats under the serial
 * name tool_call_delta. The four elements are a required id, optional toolNameDelta and inputDelta
 * strings, and optional nullable JSON object metadata. deserialize dispatches on decoder-reported
 * indices, records each value read in a bitmask, and builds the chunk from the mask and values.
 * serialize lets the chunk class write its own fields inside one structure.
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

object StreamChunkToolCallDeltaSerializer : GeneratedSerializer<StreamChunk.ToolCallDelta> {
    /**
     * Only id is required; the other three elements may be absent from the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tool_call_delta", this, 4).apply {
        addElement("id", false)
        addElement("toolNameDelta", true)
        addElement("inputDelta", true)
        addElement("metadata", true)
    }

    /**
     * toolNameDelta and inputDelta use plain StringSerializer, so when present they must hold a
     * string, not null, even though they are optional; only metadata accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer,
        JsonObject.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): StreamChunk.ToolCallDelta {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)

        var shouldContinue = true
        // Bitmask: 0x1 id, 0x2 toolNameDelta, 0x4 inputDelta, 0x8 metadata; an input with id and
        // inputDelta gives 0x5.
        var index = 0
        var id: String? = null
        var toolNameDelta: String? = null
        var inputDelta: String? = null
        var metadata: JsonObject? = null

        while (shouldContinue) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> { id = compositeDecoder.decodeStringElement(descriptor, 0); index = index or 0x1 }
                1 -> { toolNameDelta = compositeDecoder.decodeStringElement(descriptor, 1); index = index or 0x2 }
                // Decoded as a non-null string; if the key never appears the local variable stays
                // null.
                2 -> { inputDelta = compositeDecoder.decodeStringElement(descriptor, 2); index = index or 0x4 }
                3 -> { metadata = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, JsonObject.serializer(), metadata); index = index or 0x8 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        compositeDecoder.endStructure(descriptor)
        // Every absent element is passed as null, with the mask marking which ones were read; the
        // last argument is always null.
        return StreamChunk.ToolCallDelta(index, id, toolNameDelta, inputDelta, metadata, null)
    }

    override fun serialize(encoder: Encoder, value: StreamChunk.ToolCallDelta) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        StreamChunk.ToolCallDelta.`write$Self$ai`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
