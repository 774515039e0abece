/*
 * Converts StreamChunk.ReasoningDelta to and from a structured format under the serial name
 * reasoning_delta, with four elements: id, text, metadata and reasoningType. The descriptor fixes
 * element indices 0 to 3, and childSerializers, the decode loop and the bit flags all follow that
 * same order. Decoding reads elements in whatever order the decoder yields them. It keeps each
 * value in a local and marks it in a bit mask, then passes both to the ReasoningDelta constructor.
 * Encoding hands the whole object to ReasoningDelta's own write method.
 */
package me.quanebex.ai.ui

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class)
public object `StreamChunk$ReasoningDelta$$serializer` : GeneratedSerializer<StreamChunk.ReasoningDelta> {
  /**
   * id and text are marked required, while metadata and reasoningType are optional, so an input
   * may omit the last two.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("reasoning_delta", this, 4).apply {
        addElement("id", isOptional = false)
        addElement("text", isOptional = false)
        addElement("metadata", isOptional = true)
        addElement("reasoningType", isOptional = true)
      }

  /**
   * The fourth serializer is read from ReasoningDelta's shared child serializer array, the same
   * entry the decode branch for index 3 uses.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(
          String.serializer(),
          String.serializer(),
          JsonObject.serializer().nullable,
          StreamChunk.ReasoningDelta.`$childSerializers`[3].value,
      )

  override fun deserialize(decoder: Decoder): StreamChunk.ReasoningDelta =
      decoder.decodeStructure(descriptor) {
        // Each element that is present sets one bit: 0x1 for id, 0x2 for text, 0x4 for metadata
        // and 0x8 for reasoningType. An input with only id and text yields 0x3.
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: JsonObject? = null
        var local3: ReasoningType? = null

        var shouldDecode = true
        // A key that appears twice is decoded again and sets its bit again. Only an index outside
        // 0 to 3 raises an error.
        while (shouldDecode) {
          val decodeIndex = decodeElementIndex(descriptor)
          when (decodeIndex) {
            CompositeDecoder.DECODE_DONE -> shouldDecode = false
            0 -> {
              local0 = decodeStringElement(descriptor, index = 0)
              bitMask0 = bitMask0 or 0x1
            }
            1 -> {
              local1 = decodeStringElement(descriptor, index = 1)
              bitMask0 = bitMask0 or 0x2
            }
            2 -> {
              // An explicit null for metadata is accepted: local2 stays null, but 0x4 is still
              // set.
              local2 =
                  decodeNullableSerializableElement(
                      descriptor,
                      index = 2,
                      JsonObject.serializer(),
                      local2,
                  )
              bitMask0 = bitMask0 or 0x4
            }
            3 -> {
              local3 =
                  decodeSerializableElement(
                      descriptor,
                      index = 3,
                      StreamChunk.ReasoningDelta.`$childSerializers`[3].value
                          as DeserializationStrategy<ReasoningType>,
                      local3,
                  )
              bitMask0 = bitMask0 or 0x8
            }
            else -> throw UnknownFieldException(decodeIndex)
          }
        }

        // bitMask0 records which fields were present in the input
        StreamChunk.ReasoningDelta(bitMask0, local0, local1, local2, local3, null)
      }

  /**
   * Which fields get written, including any optional ones left out, is decided inside
   * ReasoningDelta's write method.
   */
  override fun serialize(encoder: Encoder, value: StreamChunk.ReasoningDelta): Unit =
      encoder.encodeStructure(descriptor) {
        StreamChunk.ReasoningDelta.`write$Self$ai`(value, this, descriptor)
      }
}
