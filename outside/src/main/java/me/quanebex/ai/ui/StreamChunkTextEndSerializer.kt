/*
 * Converts TextEnd stream chunks, whose only element is a required id string, to and from
 * kotlinx.serialization formats under the serial name text_end. deserialize reads element indices
 * until DECODE_DONE, keeps the id and sets bit 0x1 in a mask when it appears, then passes mask and
 * id to the chunk constructor. serialize delegates the field write to the chunk class between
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

object StreamChunkTextEndSerializer : GeneratedSerializer<StreamChunk.TextEnd> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("text_end", this, 1).apply {
        addElement("id", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    override fun deserialize(decoder: Decoder): StreamChunk.TextEnd {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)

        var shouldContinue = true
        // Stays 0 when the input has no id, so the constructor receives mask 0 and a null id.
        var index = 0
        var id: String? = null

        while (shouldContinue) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                // Any index other than 0 aborts decoding with UnknownFieldException, before
                // endStructure runs.
                0 -> { id = compositeDecoder.decodeStringElement(descriptor, 0); index = index or 0x1 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        compositeDecoder.endStructure(descriptor)
        return StreamChunk.TextEnd(index, id, null)
    }

    override fun serialize(encoder: Encoder, value: StreamChunk.TextEnd) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        StreamChunk.TextEnd.`write$Self$ai`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
