/*
 * Encodes and decodes a ServerToolEnd chunk as a five-element structure named server_tool_end: id,
 * input, output, status and metadata. During decoding, each element index selects a branch that
 * reads the value with its matching serializer, stores it in one of five locals and ORs a
 * power-of-two bit into the mask. The loop ends on DECODE_DONE, and the constructor receives the
 * mask and the locals in index order. Encoding goes through the class's write method with this
 * descriptor, so both directions depend on the same index layout.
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
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * id and status are required; input, output and metadata may be absent.
 */
@OptIn(InternalSerializationApi::class)
public object `StreamChunk$ServerToolEnd$$serializer` : GeneratedSerializer<StreamChunk.ServerToolEnd> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("server_tool_end", this, 5).apply {
        addElement("id", isOptional = false)
        addElement("input", isOptional = true)
        addElement("output", isOptional = true)
        // status sits between optional elements, so its index 3 and mask value 8 come from this
        // position, not from being required.
        addElement("status", isOptional = false)
        addElement("metadata", isOptional = true)
      }

  /**
   * input and output use a nullable JsonElement serializer, so they accept any JSON value, while
   * metadata is limited to a nullable JsonObject. status uses the class's own $childSerializers
   * entry 3.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(
          String.serializer(),
          JsonElement.serializer().nullable,
          JsonElement.serializer().nullable,
          StreamChunk.ServerToolEnd.`$childSerializers`[3].value,
          JsonObject.serializer().nullable,
      )

  override fun deserialize(decoder: Decoder): StreamChunk.ServerToolEnd =
      decoder.decodeStructure(descriptor) {
        // One bit per index, values 1 through 16; input with only id and status gives 1 or 8 = 9,
        // and all five gives 31.
        var bitMask0 = 0
        var local0: String? = null
        var local1: JsonElement? = null
        var local2: JsonElement? = null
        var local3: ServerToolStatus? = null
        var local4: JsonObject? = null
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
              // input and output take any JSON value or null; an explicit null still sets the bit,
              // keeping it apart from an absent key.
              local1 = decodeNullableSerializableElement(descriptor, index = 1, JsonElement.serializer(), local1)
              bitMask0 = bitMask0 or 2
            }
            // output mirrors input at index 2 and takes bit value 4.
            2 -> {
              local2 = decodeNullableSerializableElement(descriptor, index = 2, JsonElement.serializer(), local2)
              bitMask0 = bitMask0 or 4
            }
            // status is read with the non-nullable call and the same $childSerializers[3] entry
            // that childSerializers returns, cast to a ServerToolStatus strategy.
            3 -> {
              local3 =
                  decodeSerializableElement(
                      descriptor,
                      index = 3,
                      StreamChunk.ServerToolEnd.`$childSerializers`[3].value
                          as DeserializationStrategy<ServerToolStatus>,
                      local3,
                  )
              bitMask0 = bitMask0 or 8
            }
            // metadata is the last index and takes bit 16, the highest value in this mask.
            4 -> {
              local4 = decodeNullableSerializableElement(descriptor, index = 4, JsonObject.serializer(), local4)
              bitMask0 = bitMask0 or 16
            }
            else -> throw UnknownFieldException(decodeIndex)
          }
        }
        // A missing optional element leaves its local null and its bit clear. For example, id,
        // output and status alone give 1 or 4 or 8 = 13.
        StreamChunk.ServerToolEnd(bitMask0, local0, local1, local2, local3, local4, null)
      }

  override fun serialize(encoder: Encoder, value: StreamChunk.ServerToolEnd): Unit =
      encoder.encodeStructure(descriptor) {
        StreamChunk.ServerToolEnd.`write$Self$ai`(value, this, descriptor)
      }
}
