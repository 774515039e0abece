/*
 * Reads and writes a ReasoningEnd chunk as a two-element structure named reasoning_end, with a
 * string id and a nullable JSON metadata object. deserialize loops over decodeElementIndex until
 * DECODE_DONE, stores each element in a local and records it in a presence mask, then hands the
 * mask and locals to the class constructor. serialize hands the value to the class's own write
 * method. The descriptor, childSerializers and the decode branches share indices 0 and 1.
 */
package me.quanebex.ai.ui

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

/**
 * Handles a required id and an optional, nullable metadata object at indices 0 and 1.
 */
@OptIn(InternalSerializationApi::class)
public object `StreamChunk$ReasoningEnd$$serializer` : GeneratedSerializer<StreamChunk.ReasoningEnd> {
  /**
   * The second argument, 2, is the element count and must equal the number of addElement calls
   * below.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("reasoning_end", this, 2).apply {
        addElement("id", isOptional = false)
        addElement("metadata", isOptional = true)
      }

  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(String.serializer(), JsonObject.serializer().nullable)

  /**
   * This method does not itself check that id was present: a missing id leaves local0 null and bit
   * 0 clear, and the constructor receives both.
   */
  override fun deserialize(decoder: Decoder): StreamChunk.ReasoningEnd =
      decoder.decodeStructure(descriptor) {
        var bitMask0 = 0
        var local0: String? = null
        var local1: JsonObject? = null
        var shouldDecode = true
        while (shouldDecode) {
          val decodeIndex = decodeElementIndex(descriptor)
          when (decodeIndex) {
            CompositeDecoder.DECODE_DONE -> shouldDecode = false
            0 -> {
              local0 = decodeStringElement(descriptor, index = 0)
              // Bit 0 marks id and bit 1 marks metadata; input with just id yields 1, with both
              // yields 3.
              bitMask0 = bitMask0 or 1
            }
            1 -> {
              // The current local1 is passed as the previous value, and the result is assigned
              // back, so for a repeated metadata key the later read wins.
              local1 = decodeNullableSerializableElement(descriptor, index = 1, JsonObject.serializer(), local1)
              // An explicit null for metadata still sets bit 1, so the mask separates a null value
              // from a missing key.
              bitMask0 = bitMask0 or 2
            }
            else -> throw UnknownFieldException(decodeIndex)
          }
        }
        StreamChunk.ReasoningEnd(bitMask0, local0, local1, null)
      }

  override fun serialize(encoder: Encoder, value: StreamChunk.ReasoningEnd): Unit =
      encoder.encodeStructure(descriptor) {
        StreamChunk.ReasoningEnd.`write$Self$ai`(value, this, descriptor)
      }
}
