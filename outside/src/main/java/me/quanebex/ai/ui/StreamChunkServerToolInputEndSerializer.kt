/*
 * Maps a ServerToolInputEnd chunk to and from a one-element structure named server_tool_input_end
 * that holds only the string id. The decode loop reads id when index 0 appears, sets the mask to 1
 * and stops on DECODE_DONE. serialize passes the value, encoder and descriptor to the class's
 * write method.
 */
package me.quanebex.ai.ui

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The only element is the required id.
 */
@OptIn(InternalSerializationApi::class)
public object `StreamChunk$ServerToolInputEnd$$serializer` :
    GeneratedSerializer<StreamChunk.ServerToolInputEnd> {
  /**
   * With a single required element there are no optional fields, so the mask can only be 0 or 1.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("server_tool_input_end", this, 1).apply {
        addElement("id", isOptional = false)
      }

  /**
   * One String serializer, at index 0 to match the descriptor.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

  override fun deserialize(decoder: Decoder): StreamChunk.ServerToolInputEnd =
      decoder.decodeStructure(descriptor) {
        var bitMask0 = 0
        var local0: String? = null
        var shouldDecode = true
        while (shouldDecode) {
          val decodeIndex = decodeElementIndex(descriptor)
          when (decodeIndex) {
            CompositeDecoder.DECODE_DONE -> shouldDecode = false
            0 -> {
              local0 = decodeStringElement(descriptor, index = 0)
              // Plain assignment works only because there is one element; a second one would need
              // OR so earlier bits are kept.
              bitMask0 = 1
            }
            else -> throw UnknownFieldException(decodeIndex)
          }
        }

        // A mask of 0 means id never appeared and local0 is still null.
        StreamChunk.ServerToolInputEnd(bitMask0, local0, null)
      }

  /**
   * The class's write method receives this descriptor, so it writes id under index 0.
   */
  override fun serialize(encoder: Encoder, value: StreamChunk.ServerToolInputEnd): Unit =
      encoder.encodeStructure(descriptor) {
        StreamChunk.ServerToolInputEnd.`write$Self$ai`(value, this, descriptor)
      }
}
