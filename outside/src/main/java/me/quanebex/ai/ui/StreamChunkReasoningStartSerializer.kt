/*
 * Converts a ReasoningStart chunk to and from a three-element structure named reasoning_start: a
 * required string id, nullable JSON metadata and an optional reasoningType. deserialize reads
 * elements in whatever order the decoder reports them, keeps each in a local and ORs its bit into
 * a mask. Once DECODE_DONE arrives, it builds the object from the mask and the locals. serialize
 * does no field work itself and passes the encoder and this descriptor to the class's write
 * method.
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

/**
 * Indices 0 id, 1 metadata and 2 reasoningType must match across the descriptor, childSerializers
 * and the decode branches.
 */
@OptIn(InternalSerializationApi::class)
public object `StreamChunk$ReasoningStart$$serializer` : GeneratedSerializer<StreamChunk.ReasoningStart> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("reasoning_start", this, 3).apply {
        addElement("id", isOptional = false)
        addElement("metadata", isOptional = true)
        addElement("reasoningType", isOptional = true)
      }

  /**
   * The reasoningType serializer comes from the class's $childSerializers table at the same index
   * 2, so this array and the decode branch for index 2 both use that one entry.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(
          String.serializer(),
          JsonObject.serializer().nullable,
          StreamChunk.ReasoningStart.`$childSerializers`[2].value,
      )

  override fun deserialize(decoder: Decoder): StreamChunk.ReasoningStart =
      decoder.decodeStructure(descriptor) {
        // Mask values 1, 2 and 4 mark id, metadata and reasoningType; id plus reasoningType gives
        // 5.
        var bitMask0 = 0
        var local0: String? = null
        var local1: JsonObject? = null
        var local2: ReasoningType? = null
        var shouldDecode = true
        while (shouldDecode) {
          val decodeIndex = decodeElementIndex(descriptor)
          when (decodeIndex) {
            CompositeDecoder.DECODE_DONE -> shouldDecode = false
            0 -> {
              local0 = decodeStringElement(descriptor, index = 0)
              bitMask0 = bitMask0 or 1
            }
            1 -> {
              local1 = decodeNullableSerializableElement(descriptor, index = 1, JsonObject.serializer(), local1)
              // Set even when metadata is an explicit null, so null and absent stay
              // distinguishable.
              bitMask0 = bitMask0 or 2
            }
            // The entry is cast to a ReasoningType strategy and given local2 as the previous
            // value. Unlike metadata, it is read with the non-nullable call.
            2 -> {
              local2 =
                  decodeSerializableElement(
                      descriptor,
                      index = 2,
                      StreamChunk.ReasoningStart.`$childSerializers`[2].value
                          as DeserializationStrategy<ReasoningType>,
                      local2,
                  )
              bitMask0 = bitMask0 or 4
            }
            else -> throw UnknownFieldException(decodeIndex)
          }
        }
        // The mask is passed as the first argument, together with all three locals, including any
        // still null because their element never arrived. The trailing argument is always null.
        StreamChunk.ReasoningStart(bitMask0, local0, local1, local2, null)
      }

  override fun serialize(encoder: Encoder, value: StreamChunk.ReasoningStart): Unit =
      encoder.encodeStructure(descriptor) {
        StreamChunk.ReasoningStart.`write$Self$ai`(value, this, descriptor)
      }
}
