/*
 * Decodes JSON into ServerNotification by reading the element's method and picking that method's
 * deserializer from the server map only, so client-only methods decode as CustomNotification here.
 */
package io.modelcontextprotocol.kotlin.sdk.types

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

/**
 * The subtype is chosen from the parsed JSON tree before any field is decoded, and
 * CustomNotification must be a ServerNotification subtype for the fallback to type-check.
 */
internal object ServerNotificationPolymorphicSerializer :
    JsonContentPolymorphicSerializer<ServerNotification>(ServerNotification::class) {
    /**
     * Only server mappings are consulted; a missing or unknown method yields CustomNotification.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ServerNotification> =
        element.getMethodOrNull()?.let { serverNotificationDeserializers[it] } ?: CustomNotification.serializer()
}
