/*
 * Reads and writes JsonSchema.SchemaType.AnyOf as a structure with one required element, "types",
 * a list of SchemaType values. deserialize walks the element indices the decoder reports and
 * records in a bit mask whether "types" arrived, then fails if it did not. serialize hands the
 * field writing to the class's own write$Self, between beginStructure and endStructure.
 */
package io.ktor.openapi

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

public object JsonSchemaSchemaTypeAnyOfSerializer : GeneratedSerializer<JsonSchema.SchemaType.AnyOf>  {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("io.ktor.openapi.JsonSchema.SchemaType.AnyOf", this, 1).apply {
        // The false argument marks the element as not optional, which is why deserialize checks
        // bit 0 of seen1 before building the object.
        addElement("types", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(JsonSchema.SchemaType.AnyOf[0].value)
    override fun deserialize(decoder: Decoder): JsonSchema.SchemaType.AnyOf {
        val descriptor: SerialDescriptor = this.descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        var types: List<JsonSchema.SchemaType>? = null
        var flag: Boolean = true
        var seen1: Int = 0
        do {
            val elementIndex: Int = composite.decodeElementIndex(descriptor)
            when (elementIndex) {
            0 -> {
                val previous: List<JsonSchema.SchemaType>? = types
                val fieldIndex: Int = 0
                val serializer: KSerializer<List<JsonSchema.SchemaType>> = JsonSchema.SchemaType.AnyOf[0].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<List<JsonSchema.SchemaType>?> = serializer as KSerializer<List<JsonSchema.SchemaType>?>
                // The list serializer from AnyOf[0].value is cast to a nullable type only to fit
                // the call, and the result is cast back to a non-null list.
                types = composite.decodeSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous) as List<JsonSchema.SchemaType>
                seen1 = seen1 or 1
            }
            CompositeDecoder.DECODE_DONE -> {
                flag = false
            }
            else -> {
                throw UnknownFieldException(elementIndex)
            }
            }
        } while (flag)
        composite.endStructure(descriptor = descriptor)
        // With no "types" key, seen1 stays 0 and 0 and 1 is 0, not 1, so
        // throwMissingFieldException gets seen1 = 0 and the expected mask 1.
        if ((seen1 and 1) != 1) throwMissingFieldException(seen1, 1, descriptor)
        return JsonSchema.SchemaType.AnyOf(seen1 = seen1, types = types as List<JsonSchema.SchemaType>, serializationConstructorMarker = null)
    }
    override fun serialize(encoder: Encoder, value: JsonSchema.SchemaType.AnyOf) {
        val descriptor: SerialDescriptor = this.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        JsonSchema.SchemaType.AnyOf.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
