/*
 * Converts JsonSchema to and from a structure of 40 named elements, each one optional and
 * nullable. deserialize asks the decoder for element indices until DECODE_DONE, decodes each into
 * a nullable local with the serializer for that index, and records its presence in two Int bit
 * masks. It then calls the JsonSchema constructor that takes those masks together with every
 * value. serialize hands the field writing to JsonSchema.write$Self. The descriptor's element
 * order, the childSerializers array and the when branches share one index numbering and have to
 * change together.
 */
package io.ktor.openapi

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * GeneratedSerializer adds childSerializers on top of KSerializer, so a format can look up the
 * serializer of each element by its index.
 */
public object JsonSchemaSerializer : GeneratedSerializer<JsonSchema>  {
    /**
     * Each addElement call appends at the next index, so "type" is element 0 and "$dynamicAnchor"
     * is element 39. The true argument marks every element optional, which is why deserialize
     * never reports a missing field.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("io.ktor.openapi.JsonSchema", this, 40).apply {
        addElement("type", true)
        addElement("title", true)
        addElement("description", true)
        addElement("required", true)
        addElement("allOf", true)
        addElement("oneOf", true)
        addElement("not", true)
        addElement("anyOf", true)
        addElement("properties", true)
        addElement("additionalProperties", true)
        addElement("discriminator", true)
        addElement("readOnly", true)
        addElement("writeOnly", true)
        addElement("xml", true)
        addElement("externalDocs", true)
        addElement("example", true)
        addElement("examples", true)
        addElement("deprecated", true)
        addElement("maxProperties", true)
        addElement("minProperties", true)
        addElement("default", true)
        addElement("format", true)
        addElement("items", true)
        addElement("prefixItems", true)
        addElement("maximum", true)
        addElement("exclusiveMaximum", true)
        addElement("minimum", true)
        addElement("exclusiveMinimum", true)
        addElement("maxLength", true)
        addElement("minLength", true)
        addElement("pattern", true)
        addElement("maxItems", true)
        addElement("minItems", true)
        addElement("uniqueItems", true)
        addElement("enum", true)
        addElement("const", true)
        addElement("multipleOf", true)
        // The backslash keeps Kotlin from reading a string template, so the key is the literal
        // text $id; the next two keys are escaped the same way.
        addElement("\$id", true)
        addElement("\$anchor", true)
        addElement("\$dynamicAnchor", true)
    }
    /**
     * Entry n is the serializer for element n, each wrapped with nullable because every property
     * can hold null. Entry 9, for instance, is AdditionalPropertiesSerializer.nullable for
     * "additionalProperties". The JsonSchema[n].value entries are the same serializers the
     * matching when branches fetch.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(JsonSchemaSchemaTypeSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, JsonSchema[3].value.nullable, JsonSchema[4].value.nullable, JsonSchema[5].value.nullable, JsonSchema[6].value.nullable, JsonSchema[7].value.nullable, JsonSchema[8].value.nullable, AdditionalPropertiesSerializer.nullable, JsonSchemaDiscriminatorSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, XmlSerializer.nullable, ExternalDocsSerializer.nullable, JsonSchema[15].value.nullable, JsonSchema[16].value.nullable, BooleanSerializer.nullable, IntSerializer.nullable, IntSerializer.nullable, JsonSchema[20].value.nullable, StringSerializer.nullable, JsonSchema[22].value.nullable, JsonSchema[23].value.nullable, DoubleSerializer.nullable, DoubleSerializer.nullable, DoubleSerializer.nullable, DoubleSerializer.nullable, IntSerializer.nullable, IntSerializer.nullable, StringSerializer.nullable, IntSerializer.nullable, IntSerializer.nullable, BooleanSerializer.nullable, JsonSchema[34].value.nullable, JsonSchema[35].value.nullable, DoubleSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)
    /**
     * Keys may arrive in any order or not at all. Each decoded key fills only its own local and
     * sets only its own bit, and a repeated key replaces the local with whatever the element
     * serializer returns the second time.
     */
    override fun deserialize(decoder: Decoder): JsonSchema {
        val descriptor: SerialDescriptor = this.descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Every local starts as null, so an element the input never mentions reaches the
        // constructor as null with its mask bit clear.
        var type: JsonSchema.SchemaType? = null
        var title: String? = null
        var description: String? = null
        var required: List<ReferenceOr>? = null
        var allOf: List<ReferenceOr>? = null
        var oneOf: List<ReferenceOr>? = null
        var not: ReferenceOr? = null
        var anyOf: List<ReferenceOr>? = null
        var properties: Map<String, ReferenceOr>? = null
        var additionalProperties: AdditionalProperties? = null
        var discriminator: JsonSchemaDiscriminator? = null
        var readOnly: Boolean? = null
        var writeOnly: Boolean? = null
        var xml: Xml? = null
        var externalDocs: ExternalDocs? = null
        var example: GenericElement? = null
        var examples: List<Example>? = null
        var deprecated: Boolean? = null
        var maxProperties: Int? = null
        var minProperties: Int? = null
        // defaultValue, enumValues and constValue are handed to the constructor parameters
        // default, enum and const at the end.
        var defaultValue: GenericElement? = null
        var format: String? = null
        var items: ReferenceOr? = null
        var prefixItems: List<ReferenceOr>? = null
        var maximum: Double? = null
        var exclusiveMaximum: Double? = null
        var minimum: Double? = null
        var exclusiveMinimum: Double? = null
        var maxLength: Int? = null
        var minLength: Int? = null
        var pattern: String? = null
        var maxItems: Int? = null
        var minItems: Int? = null
        var uniqueItems: Boolean? = null
        var enumValues: List<GenericElement>? = null
        var constValue: GenericElement? = null
        var multipleOf: Double? = null
        var id: String? = null
        var anchor: String? = null
        var dynamicAnchor: String? = null
        // Apart from an exception, flag is the only way out of the loop, and only the DECODE_DONE
        // branch clears it.
        var flag: Boolean = true
        // Bit masks of the decoded elements: seen1 covers elements 0-31, seen2 elements 32-39
        var seen1: Int = 0
        var seen2: Int = 0
        // The do-while asks for at least one index, so even an empty structure yields a
        // DECODE_DONE that ends the loop.
        do {
            // The returned value is a descriptor index 0..39, DECODE_DONE once the structure is
            // exhausted, or another value for a key this descriptor does not list.
            val elementIndex: Int = composite.decodeElementIndex(descriptor)
            when (elementIndex) {
            0 -> {
                // previous passes what is already held for the element into the call, so a format
                // that meets the same key twice can build on the earlier value; on the first
                // occurrence it is null.
                val previous: JsonSchema.SchemaType? = type
                val fieldIndex: Int = 0
                val serializer: JsonSchemaSchemaTypeSerializer = JsonSchemaSchemaTypeSerializer
                // decodeNullableSerializableElement accepts an explicit null in the input. With
                // "type": null, type stays null but bit 0 is still set, so the mask records that
                // the key appeared, not that it held a value.
                type = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                // Element n sets bit n of seen1. For example, decoding "title" (bit 1, value 2)
                // and "format" (bit 21, value 2097152) leaves seen1 = 2097154.
                seen1 = seen1 or 1
            }
            1 -> {
                val previous: String? = title
                val fieldIndex: Int = 1
                val serializer: KSerializer<String> = StringSerializer
                title = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 2
            }
            2 -> {
                val previous: String? = description
                val fieldIndex: Int = 2
                val serializer: KSerializer<String> = StringSerializer
                description = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 4
            }
            // required, allOf, oneOf, anyOf and prefixItems are all List<ReferenceOr>, each with
            // its own serializer from JsonSchema[n].value at its own index. Moving one of them
            // means changing the index here, in childSerializers and in the descriptor together.
            3 -> {
                val previous: List<ReferenceOr>? = required
                val fieldIndex: Int = 3
                val serializer: KSerializer<List<ReferenceOr>> = JsonSchema[3].value
                // Here the nullable cast sits inline in the argument, not in a separate local as
                // in the branches that follow. The annotation covers the whole assignment, and the
                // effect is the same.
                @Suppress("UNCHECKED_CAST")
                required = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer as KSerializer<List<ReferenceOr>?>, previousValue = previous)
                seen1 = seen1 or 8
            }
            4 -> {
                val previous: List<ReferenceOr>? = allOf
                val fieldIndex: Int = 4
                val serializer: KSerializer<List<ReferenceOr>> = JsonSchema[4].value
                // Generic types are erased at run time, so this cast checks nothing. It only
                // widens KSerializer<List<ReferenceOr>> to the nullable form the call's type
                // parameter needs.
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<List<ReferenceOr>?> = serializer as KSerializer<List<ReferenceOr>?>
                allOf = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen1 = seen1 or 16
            }
            5 -> {
                val previous: List<ReferenceOr>? = oneOf
                val fieldIndex: Int = 5
                val serializer: KSerializer<List<ReferenceOr>> = JsonSchema[5].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<List<ReferenceOr>?> = serializer as KSerializer<List<ReferenceOr>?>
                oneOf = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen1 = seen1 or 32
            }
            6 -> {
                val previous: ReferenceOr? = not
                val fieldIndex: Int = 6
                // not holds a single ReferenceOr, unlike allOf, oneOf and anyOf, which are lists;
                // its bit is 1 shl 6 = 64.
                val serializer: KSerializer<ReferenceOr> = JsonSchema[6].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<ReferenceOr?> = serializer as KSerializer<ReferenceOr?>
                not = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen1 = seen1 or 64
            }
            7 -> {
                val previous: List<ReferenceOr>? = anyOf
                val fieldIndex: Int = 7
                val serializer: KSerializer<List<ReferenceOr>> = JsonSchema[7].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<List<ReferenceOr>?> = serializer as KSerializer<List<ReferenceOr>?>
                anyOf = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen1 = seen1 or 128
            }
            8 -> {
                val previous: Map<String, ReferenceOr>? = properties
                val fieldIndex: Int = 8
                // properties maps each property name to a ReferenceOr and is decoded with the map
                // serializer given by JsonSchema[8].value.
                val serializer: KSerializer<Map<String, ReferenceOr>> = JsonSchema[8].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<Map<String, ReferenceOr>?> = serializer as KSerializer<Map<String, ReferenceOr>?>
                properties = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen1 = seen1 or 256
            }
            9 -> {
                val previous: AdditionalProperties? = additionalProperties
                val fieldIndex: Int = 9
                // Object serializers such as AdditionalPropertiesSerializer are passed directly,
                // with no cast, because their declared type already fits the call.
                val serializer: AdditionalPropertiesSerializer = AdditionalPropertiesSerializer
                additionalProperties = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 512
            }
            // discriminator goes through the JsonSchemaDiscriminatorSerializer object and sets bit
            // 10, value 1024.
            10 -> {
                val previous: JsonSchemaDiscriminator? = discriminator
                val fieldIndex: Int = 10
                val serializer: JsonSchemaDiscriminatorSerializer = JsonSchemaDiscriminatorSerializer
                discriminator = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 1024
            }
            11 -> {
                val previous: Boolean? = readOnly
                val fieldIndex: Int = 11
                val serializer: KSerializer<Boolean> = BooleanSerializer
                readOnly = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 2048
            }
            // readOnly and writeOnly are separate Booleans with bits 11 (2048) and 12 (4096). No
            // branch relates one element to another, and each touches only its own local and bit.
            12 -> {
                val previous: Boolean? = writeOnly
                val fieldIndex: Int = 12
                val serializer: KSerializer<Boolean> = BooleanSerializer
                writeOnly = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 4096
            }
            13 -> {
                val previous: Xml? = xml
                val fieldIndex: Int = 13
                val serializer: XmlSerializer = XmlSerializer
                xml = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 8192
            }
            14 -> {
                val previous: ExternalDocs? = externalDocs
                val fieldIndex: Int = 14
                val serializer: ExternalDocsSerializer = ExternalDocsSerializer
                externalDocs = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 16384
            }
            15 -> {
                val previous: GenericElement? = example
                val fieldIndex: Int = 15
                // example and default both hold a GenericElement, each decoded through its own
                // serializer from JsonSchema[15] and JsonSchema[20].
                val serializer: KSerializer<GenericElement> = JsonSchema[15].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<GenericElement?> = serializer as KSerializer<GenericElement?>
                example = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen1 = seen1 or 32768
            }
            // examples is a List<Example>, a different element type from the single GenericElement
            // in example, and it sets 1 shl 16 = 65536.
            16 -> {
                val previous: List<Example>? = examples
                val fieldIndex: Int = 16
                val serializer: KSerializer<List<Example>> = JsonSchema[16].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<List<Example>?> = serializer as KSerializer<List<Example>?>
                examples = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen1 = seen1 or 65536
            }
            17 -> {
                val previous: Boolean? = deprecated
                val fieldIndex: Int = 17
                val serializer: KSerializer<Boolean> = BooleanSerializer
                deprecated = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 131072
            }
            18 -> {
                val previous: Int? = maxProperties
                val fieldIndex: Int = 18
                val serializer: KSerializer<Int> = IntSerializer
                // Int elements such as maxProperties and minProperties go through IntSerializer,
                // so their values have to fit a 32-bit Int.
                maxProperties = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 262144
            }
            19 -> {
                val previous: Int? = minProperties
                val fieldIndex: Int = 19
                val serializer: KSerializer<Int> = IntSerializer
                minProperties = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 524288
            }
            20 -> {
                val previous: GenericElement? = defaultValue
                val fieldIndex: Int = 20
                val serializer: KSerializer<GenericElement> = JsonSchema[20].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<GenericElement?> = serializer as KSerializer<GenericElement?>
                defaultValue = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen1 = seen1 or 1048576
            }
            21 -> {
                val previous: String? = format
                val fieldIndex: Int = 21
                val serializer: KSerializer<String> = StringSerializer
                format = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                // Bit 21 is 1 shl 21 = 2097152. Elements 0 through 30 use powers of two written
                // out as literals, and element 31 switches to Int.MIN_VALUE.
                seen1 = seen1 or 2097152
            }
            22 -> {
                val previous: ReferenceOr? = items
                val fieldIndex: Int = 22
                val serializer: KSerializer<ReferenceOr> = JsonSchema[22].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<ReferenceOr?> = serializer as KSerializer<ReferenceOr?>
                items = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen1 = seen1 or 4194304
            }
            // prefixItems is a list, while items just above is a single ReferenceOr; their bits
            // are 8388608 and 4194304.
            23 -> {
                val previous: List<ReferenceOr>? = prefixItems
                val fieldIndex: Int = 23
                val serializer: KSerializer<List<ReferenceOr>> = JsonSchema[23].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<List<ReferenceOr>?> = serializer as KSerializer<List<ReferenceOr>?>
                prefixItems = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen1 = seen1 or 8388608
            }
            24 -> {
                val previous: Double? = maximum
                val fieldIndex: Int = 24
                val serializer: KSerializer<Double> = DoubleSerializer
                // maximum, exclusiveMaximum, minimum and exclusiveMinimum are Doubles decoded with
                // DoubleSerializer, on bits 24 to 27, values 16777216 to 134217728.
                maximum = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 16777216
            }
            25 -> {
                val previous: Double? = exclusiveMaximum
                val fieldIndex: Int = 25
                val serializer: KSerializer<Double> = DoubleSerializer
                exclusiveMaximum = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 33554432
            }
            26 -> {
                val previous: Double? = minimum
                val fieldIndex: Int = 26
                val serializer: KSerializer<Double> = DoubleSerializer
                minimum = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 67108864
            }
            27 -> {
                val previous: Double? = exclusiveMinimum
                val fieldIndex: Int = 27
                val serializer: KSerializer<Double> = DoubleSerializer
                exclusiveMinimum = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 134217728
            }
            28 -> {
                val previous: Int? = maxLength
                val fieldIndex: Int = 28
                val serializer: KSerializer<Int> = IntSerializer
                maxLength = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 268435456
            }
            // minLength is bit 29, value 536870912. Input holding just maxLength and minLength
            // therefore leaves seen1 = 268435456 + 536870912 = 805306368.
            29 -> {
                val previous: Int? = minLength
                val fieldIndex: Int = 29
                val serializer: KSerializer<Int> = IntSerializer
                minLength = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen1 = seen1 or 536870912
            }
            30 -> {
                val previous: String? = pattern
                val fieldIndex: Int = 30
                val serializer: KSerializer<String> = StringSerializer
                pattern = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                // pattern is the last String in seen1, and 1 shl 30 = 1073741824 is the highest
                // bit that keeps an Int positive.
                seen1 = seen1 or 1073741824
            }
            31 -> {
                val previous: Int? = maxItems
                val fieldIndex: Int = 31
                val serializer: KSerializer<Int> = IntSerializer
                maxItems = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                // Int.MIN_VALUE is 1 shl 31, the sign bit. That makes bit 31 the last slot in
                // seen1, so elements from 32 onward go to seen2.
                seen1 = seen1 or Int.MIN_VALUE
            }
            32 -> {
                val previous: Int? = minItems
                val fieldIndex: Int = 32
                val serializer: KSerializer<Int> = IntSerializer
                minItems = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                // seen2 restarts numbering at bit 0: element 32 sets 1, element 33 sets 2, and
                // element k sets 1 shl (k - 32).
                seen2 = seen2 or 1
            }
            33 -> {
                val previous: Boolean? = uniqueItems
                val fieldIndex: Int = 33
                val serializer: KSerializer<Boolean> = BooleanSerializer
                uniqueItems = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen2 = seen2 or 2
            }
            34 -> {
                val previous: List<GenericElement>? = enumValues
                val fieldIndex: Int = 34
                // enumValues decodes into a List<GenericElement> through JsonSchema[34].value and
                // sets 1 shl 2 = 4 in seen2; the constructor receives it as enum.
                val serializer: KSerializer<List<GenericElement>> = JsonSchema[34].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<List<GenericElement>?> = serializer as KSerializer<List<GenericElement>?>
                enumValues = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen2 = seen2 or 4
            }
            35 -> {
                val previous: GenericElement? = constValue
                val fieldIndex: Int = 35
                val serializer: KSerializer<GenericElement> = JsonSchema[35].value
                @Suppress("UNCHECKED_CAST") val nullableSerializer: KSerializer<GenericElement?> = serializer as KSerializer<GenericElement?>
                constValue = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = nullableSerializer, previousValue = previous)
                seen2 = seen2 or 8
            }
            // multipleOf is the only Double tracked in seen2, at 1 shl 4 = 16.
            36 -> {
                val previous: Double? = multipleOf
                val fieldIndex: Int = 36
                val serializer: KSerializer<Double> = DoubleSerializer
                multipleOf = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen2 = seen2 or 16
            }
            37 -> {
                val previous: String? = id
                val fieldIndex: Int = 37
                val serializer: KSerializer<String> = StringSerializer
                // id, anchor and dynamicAnchor read the "$id", "$anchor" and "$dynamicAnchor"
                // keys; element 37 is bit 5 of seen2, value 32.
                id = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen2 = seen2 or 32
            }
            38 -> {
                val previous: String? = anchor
                val fieldIndex: Int = 38
                val serializer: KSerializer<String> = StringSerializer
                anchor = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                seen2 = seen2 or 64
            }
            39 -> {
                val previous: String? = dynamicAnchor
                val fieldIndex: Int = 39
                val serializer: KSerializer<String> = StringSerializer
                dynamicAnchor = composite.decodeNullableSerializableElement(descriptor = descriptor, index = fieldIndex, deserializer = serializer, previousValue = previous)
                // Element 39 is the highest and sets 1 shl 7 = 128. When every element is present,
                // seen2 is 255 and seen1 is -1 (all 32 bits set).
                seen2 = seen2 or 128
            }
            CompositeDecoder.DECODE_DONE -> {
                // The decoder has no more elements for this structure. Clearing the flag ends the
                // loop without treating DECODE_DONE as a field.
                flag = false
            }
            else -> {
                // An index outside 0..39 that is not DECODE_DONE has no matching local, so
                // decoding fails with UnknownFieldException instead of silently dropping the value.
                throw UnknownFieldException(elementIndex)
            }
            }
        } while (flag)
        // endStructure runs after DECODE_DONE and before the object is built, closing the
        // structure opened at the top. An exception thrown inside the loop skips it.
        composite.endStructure(descriptor = descriptor)
        // No missing-field check follows, because every element is optional. Both masks go to the
        // constructor with the values; for input holding only "title" and "minItems", seen1 = 2
        // and seen2 = 1.
        return JsonSchema(seen1 = seen1, seen2 = seen2, type = type, title = title, description = description, required = required, allOf = allOf, oneOf = oneOf, not = not, anyOf = anyOf, properties = properties, additionalProperties = additionalProperties, discriminator = discriminator, readOnly = readOnly, writeOnly = writeOnly, xml = xml, externalDocs = externalDocs, example = example, examples = examples, deprecated = deprecated, maxProperties = maxProperties, minProperties = minProperties, default = defaultValue, format = format, items = items, prefixItems = prefixItems, maximum = maximum, exclusiveMaximum = exclusiveMaximum, minimum = minimum, exclusiveMinimum = exclusiveMinimum, maxLength = maxLength, minLength = minLength, pattern = pattern, maxItems = maxItems, minItems = minItems, uniqueItems = uniqueItems, enum = enumValues, const = constValue, multipleOf = multipleOf, id = id, anchor = anchor, dynamicAnchor = dynamicAnchor, serializationConstructorMarker = null)
    }
    /**
     * Uses the same bracketing as deserialize: beginStructure opens the structure,
     * JsonSchema.write$Self writes the fields into it, and endStructure closes it.
     */
    override fun serialize(encoder: Encoder, value: JsonSchema) {
        val descriptor: SerialDescriptor = this.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        JsonSchema.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
