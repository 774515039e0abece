/*
 * Converts ServerToolStart stream chunks to and from any kotlinx.serialization format under the
 * serial name server_tool_start. The chunk has four elements: required id and toolName strings, an
 * optional nullable JSON input, and optional nullable JSON object metadata. The descriptor fixes
 * each element's index, childSerializers lists element serializers in that same order, and
 * deserialize dispatches on those indices. Writing goes through the chunk class's own
 * write$Self$ai routine, bracketed by beginStructure and endStructure.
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
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object StreamChunkServerToolStartSerializer : GeneratedSerializer<StreamChunk.ServerToolStart> {
    /**
     * The count 4 must equal the number of addElement calls, and each call's position is the index
     * decodeElementIndex reports; the boolean marks an element that may be absent from the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("server_tool_start", this, 4).apply {
        addElement("id", false)
        addElement("toolName", false)
        addElement("input", true)
        addElement("metadata", true)
    }

    /**
     * Entries must follow descriptor indices 0 to 3; input and metadata are wrapped in nullable so
     * an explicit null value is accepted.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        JsonElement.serializer().nullable,
        JsonObject.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): StreamChunk.ServerToolStart {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)

        var shouldContinue = true
        // Bitmask of elements read: id sets 0x1, toolName 0x2, input 0x4 and metadata 0x8, so an
        // input holding only id and metadata gives 0x9.
        var index = 0
        var id: String? = null
        var toolName: String? = null
        var input: JsonElement? = null
        var metadata: JsonObject? = null

        // Elements arrive in input order, not descriptor order, until DECODE_DONE; a repeated key
        // simply overwrites the earlier value.
        while (shouldContinue) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> { id = compositeDecoder.decodeStringElement(descriptor, 0); index = index or 0x1 }
                1 -> { toolName = compositeDecoder.decodeStringElement(descriptor, 1); index = index or 0x2 }
                // The current value is passed as the previous value, so a repeated input key is
                // decoded with the earlier result on hand.
                2 -> { input = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, JsonElement.serializer(), input); index = index or 0x4 }
                3 -> { metadata = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, JsonObject.serializer(), metadata); index = index or 0x8 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        compositeDecoder.endStructure(descriptor)
        // Any element never read reaches the constructor as null, and the mask lets it tell that
        // apart from a read value; the last argument is always null.
        return StreamChunk.ServerToolStart(index, id, toolName, input, metadata, null)
    }

    override fun serialize(encoder: Encoder, value: StreamChunk.ServerToolStart) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        StreamChunk.ServerToolStart.`write$Self$ai`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
