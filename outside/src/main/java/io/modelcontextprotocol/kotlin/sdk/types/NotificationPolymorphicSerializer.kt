/*
 * Chooses how a Notification is decoded by looking at its JSON content: the method name is looked
 * up in the client table, then the server table, and CustomNotification handles anything unmatched
 * or without a method.
 */
package io.modelcontextprotocol.kotlin.sdk.types

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

internal object NotificationPolymorphicSerializer :
    JsonContentPolymorphicSerializer<Notification>(Notification::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Notification> {
        val method = element.getMethodOrNull()
        val deserializer = method?.let {
            // When both tables know the same method, the client entry is used.
            clientNotificationDeserializers[it] ?: serverNotificationDeserializers[method]
        }
        return when {
            deserializer != null -> deserializer
            else -> CustomNotification.serializer()
        }
    }
}
