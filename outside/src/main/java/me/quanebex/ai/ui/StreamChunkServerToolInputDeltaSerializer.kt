/*
 * Serializes and deserializes a ServerToolInputDelta chunk as a structure named
 * server_tool_input_delta, with two required strings, id and inputDelta, and a nullable metadata
 * object. deserialize pulls element indices from the decoder until DECODE_DONE and reads each with
 * the serializer that fits its index. It tracks which elements arrived in a mask, which is passed
 * with the three locals to the class constructor. serialize delegates the writing to the class's
 * write method, which receives this descriptor and so must follow the same indices.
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
 * Handles required id and inputDelta strings plus optional metadata, at indices 0, 1 and 2.
 */
@OptIn(InternalSerializationApi::class)
public object `StreamChunk$ServerToolInputDelta$$serializer` :
    GeneratedSerializer<StreamChunk.ServerToolInputDelta> {
  /**
   * The count 3 must match the three addElement calls, and the indices that decodeElementIndex
   * returns refer to this element order.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("server_tool_input_delta", this, 3).apply {
        addElement("id", isOptional = false)
        addElement("inputDelta", isOptional = false)
        addElement("metadata", isOptional = true)
      }

  /**
   * Order must match the descriptor indices; only metadata is wrapped as nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(String.serializer(), String.serializer(), JsonObject.serializer().nullable)

  override fun deserialize(decoder: Decoder): StreamChunk.ServerToolInputDelta =
      decoder.decodeStructure(descriptor) {
        // Mask values 0x1, 0x2 and 0x4 follow indices 0, 1 and 2; id and inputDelta without
        // metadata gives 0x3.
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: JsonObject? = null
        var shouldDecode = true
        while (shouldDecode) {
          val decodeIndex = decodeElementIndex(descriptor)
          when (decodeIndex) {
            CompositeDecoder.DECODE_DONE -> shouldDecode = false
            0 -> {
              local0 = decodeStringElement(descriptor, index = 0)
              bitMask0 = bitMask0 or 0x1
            }
            // decodeStringElement returns a non-null String, so unlike metadata this element
            // cannot store null.
            1 -> {
              local1 = decodeStringElement(descriptor, index = 1)
              bitMask0 = bitMask0 or 0x2
            }
            2 -> {
              local2 =
                  decodeNullableSerializableElement(
                      descriptor,
                      index = 2,
                      JsonObject.serializer(),
                      local2,
                  )
              // Set even when metadata is an explicit null.
              bitMask0 = bitMask0 or 0x4
            }
            else -> throw UnknownFieldException(decodeIndex)
          }
        }

        // If the input repeats a key, the later value replaces the local while its bit is already
        // set, so the mask stays the same.
        StreamChunk.ServerToolInputDelta(bitMask0, local0, local1, local2, null)
      }

  override fun serialize(encoder: Encoder, value: StreamChunk.ServerToolInputDelta): Unit =
      encoder.encodeStructure(descriptor) {
        StreamChunk.ServerToolInputDelta.`write$Self$ai`(value, this, descriptor)
      }
}
