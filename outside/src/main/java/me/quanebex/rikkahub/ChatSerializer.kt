/*
 * Serializes and deserializes Screen.Chat as a four-element structure for kotlinx.serialization.
 * Encoding hands the value to Screen.Chat.writeSelf between beginStructure and endStructure.
 * Decoding reads elements in whatever order the decoder gives them, records which ones arrived in
 * a bit mask, and passes the mask with the values to the Screen.Chat constructor. The descriptor
 * built in init and the childSerializers array must keep the same element order, 0 to 3.
 */
package me.quanebex.rikkahub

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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ChatSerializer: GeneratedSerializer<Screen.Chat> {
    /**
     * This is assigned once in init, which runs when the object is first used, before any
     * serialize or deserialize call can read it.
     */
    override val descriptor: SerialDescriptor

    /**
     * Position i serves element i; element 2 reuses the list serializer held lazily by
     * Screen.Chat.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
            String.serializer(), String.serializer().nullable, Screen.Chat.childSerializers[2].value, String.serializer().nullable
        )

    override fun serialize(encoder: Encoder, value: Screen.Chat) {
        val output = encoder.beginStructure(descriptor)
        Screen.Chat.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    init {
        // The second addElement argument marks an element optional, so only element 0 is required,
        // and the count of 4 must match the four addElement calls.
        val serialDescriptor = PluginGeneratedSerialDescriptor("me.quanebex.rikkahub.Screen.Chat", this, 4)
        serialDescriptor.addElement("", false)
        serialDescriptor.addElement("text", true)
        serialDescriptor.addElement("files", true)
        serialDescriptor.addElement("nodeId", true)
        descriptor = serialDescriptor
    }

    override fun deserialize(decoder: Decoder): Screen.Chat {
        // Bit i is set once element i is decoded, so input carrying only element 0 and nodeId
        // yields 1 or 8 = 9.
        var bitField0_0:Int

        val decoder: CompositeDecoder = decoder.beginStructure(descriptor)
        val childSerializers = Screen.Chat.childSerializers
        var requiredValue: String?
        var text: String?
        var files: List<*>?
        var nodeId: String?
        bitField0_0 = 0
        requiredValue = null
        text = null
        files = null
        nodeId = null
        var cont:Boolean
        cont = true
        while (cont) {
            // The index -1 means the decoder has no more elements and ends the loop; any index
            // above 3 throws UnknownFieldException.
            when (val decodeElementIndex = decoder.decodeElementIndex(descriptor)) {
                - 1 -> {
                    cont = false
                }
                0 -> {
                    requiredValue = decoder.decodeStringElement(descriptor, 0)
                    bitField0_0 = bitField0_0 or 1
                }
                1 -> {
                    // An explicit null still sets bit 2, so a null that was sent can be told apart
                    // from an absent field.
                    text = decoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), text)
                    bitField0_0 = bitField0_0 or 2
                }
                2 -> {
                    @Suppress("UNCHECKED_CAST")
                    files = decoder.decodeSerializableElement(descriptor, 2, childSerializers[2].value as DeserializationStrategy<List<*>>, files)
                    bitField0_0 = bitField0_0 or 4
                }
                3 -> {
                    nodeId = decoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), nodeId)
                    bitField0_0 = bitField0_0 or 8
                }
                else -> {
                    throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // endStructure must follow the loop so the decoder can finish the structure before the
        // object is built.
        decoder.endStructure(descriptor)
        return Screen.Chat(bitField0_0, requiredValue, text, files, nodeId, null)
    }

}
