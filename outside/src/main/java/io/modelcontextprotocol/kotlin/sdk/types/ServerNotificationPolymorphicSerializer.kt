package io.modelcontextprotocol.kotlin.sdk.types

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.internal.KeyValueSerializer
import kotlinx.serialization.json.JsonElement

internal object ServerNotificationPolymorphicSerializer :
    KeyValueSerializer<ServerNotification>(ServerNotification::class) {
    /**
     * Only server mappings are consulted; a missing or unknown method yields CustomNotification.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ServerNotification> =
        element.getMethodOrNull()?.let { serverNotificationDeserializers[it] } ?: CustomNotification.serializer()
}
