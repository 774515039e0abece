/*
 * Converts ToolCallOutput stream chunks to and from kotlinx.serialization formats under the serial
 * name tool_call_output, with two required string elements, id and output. deserialize reads
 * values by descriptor index until DECODE_DONE and records each in a bitmask passed to the
 * constructor with the values. serialize wraps the chunk class's own write$Self$ai call in
 * beginStructure and endStructure.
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

object StreamChunkToolCallOutputSerializer : GeneratedSerializer<StreamChunk.ToolCallOutput> {
    /**
     * Both elements are marked required; neither addElement call sets the optional flag.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tool_call_output", this, 2).apply {
        addElement("id", false)
        addElement("output", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer
    )

    override fun deserialize(decoder: Decoder): StreamChunk.ToolCallOutput {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)

        var shouldContinue = true
        // Bitmask: 0x1 for id, 0x2 for output, so a complete input yields 0x3 and one missing
        // output yields 0x1.
        var index = 0
        var id: String? = null
        var output: String? = null

        while (shouldContinue) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> { id = compositeDecoder.decodeStringElement(descriptor, 0); index = index or 0x1 }
                // Any index beyond 1 falls to the else branch and raises UnknownFieldException.
                1 -> { output = compositeDecoder.decodeStringElement(descriptor, 1); index = index or 0x2 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        compositeDecoder.endStructure(descriptor)
        // A missing element still reaches the constructor as null, with the mask showing it was
        // not read.
        return StreamChunk.ToolCallOutput(index, id, output, null)
    }

    override fun serialize(encoder: Encoder, value: StreamChunk.ToolCallOutput) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        StreamChunk.ToolCallOutput.`write$Self$ai`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
