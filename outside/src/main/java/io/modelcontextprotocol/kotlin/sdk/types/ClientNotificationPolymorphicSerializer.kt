package io.modelcontextprotocol.kotlin.sdk.types

import kotlinx.serialization.internal.KeyValueSerializer

/**
 * Unlike the other two serializers, this one does not override selectDeserializer.
 */
internal object ClientNotificationPolymorphicSerializer :
    KeyValueSerializer<ClientNotification>(ClientNotification::class)
