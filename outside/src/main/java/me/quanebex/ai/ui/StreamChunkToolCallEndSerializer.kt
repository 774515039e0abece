/*
 * Converts ToolCallEnd stream chunks, carrying only a required id string, to and from
 * kotlinx.serialization formats under the serial name tool_call_end. deserialize loops over
 * element indices until DECODE_DONE, keeps the id and sets bit 0x1 in a mask when it is read, then
 * builds the chunk from the mask and id. serialize delegates the field write to the chunk class
 * between beginStructure and endStructure.
 */
package me.quanebex.ai.ui

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object StreamChunkToolCallEndSerializer : GeneratedSerializer<StreamChunk.ToolCallEnd> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tool_call_end", this, 1).apply {
        addElement("id", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    override fun deserialize(decoder: Decoder): StreamChunk.ToolCallEnd {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)

        var shouldContinue = true
        // Ends as 0x1 when id was read and 0 when the input lacked it.
        var index = 0
        var id: String? = null

        while (shouldContinue) {
            // An index other than 0 raises UnknownFieldException and leaves endStructure uncalled.
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> { id = compositeDecoder.decodeStringElement(descriptor, 0); index = index or 0x1 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        compositeDecoder.endStructure(descriptor)
        return StreamChunk.ToolCallEnd(index, id, null)
    }

    override fun serialize(encoder: Encoder, value: StreamChunk.ToolCallEnd) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        StreamChunk.ToolCallEnd.`write$Self$ai`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
