/*
 * Decodes JSON into ClientNotification by reading the element's method and picking that method's
 * deserializer from the client map only, so server-only methods decode as CustomNotification here.
 */
package io.modelcontextprotocol.kotlin.sdk.types

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

/**
 * The subtype is chosen from the parsed JSON tree before any field is decoded, and
 * CustomNotification must be a ClientNotification subtype for the fallback to type-check.
 */
internal object ClientNotificationPolymorphicSerializer :
    JsonContentPolymorphicSerializer<ClientNotification>(ClientNotification::class) {
    /**
     * Only client mappings are consulted; a missing or unknown method yields CustomNotification.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ClientNotification> =
        element.getMethodOrNull()?.let { clientNotificationDeserializers[it] } ?: CustomNotification.serializer()
}
