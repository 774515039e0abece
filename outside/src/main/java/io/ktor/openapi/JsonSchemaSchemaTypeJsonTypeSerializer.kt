/*
 * Writes a JsonType as its constant name in lower case and reads it back by upper-casing the text
 * and looking it up with valueOf, so a name such as ABC travels as abc.
 */
package io.ktor.openapi

import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object JsonSchemaSchemaTypeJsonTypeSerializer : KSerializer<JsonType>  {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("JsonType", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): JsonType {
        // Locale.ROOT keeps the case mapping independent of the default locale, and text matching
        // no constant makes valueOf throw IllegalArgumentException.
        val name: String = decoder.decodeString().uppercase(Locale.ROOT)
        return JsonType.valueOf(name)
    }
    override fun serialize(encoder: Encoder, value: JsonType) {
        val name: String = value.name.lowercase(Locale.ROOT)
        encoder.encodeString(name)
    }
}
