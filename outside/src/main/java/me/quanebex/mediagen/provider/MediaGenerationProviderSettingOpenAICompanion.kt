/*
 * Hands callers the serializer for MediaGenerationProviderSetting.OpenAI by returning the one
 * shared serializer object for that type.
 */
package me.quanebex.mediagen.provider

import kotlinx.serialization.KSerializer

@Suppress(
    "PrivatePropertyName",
    "UnusedReceiverParameter",
    "unused",
)
public class `MediaGenerationProviderSetting$OpenAI$Companion` {
    public fun serializer(): KSerializer<MediaGenerationProviderSetting.OpenAI> =
        `MediaGenerationProviderSetting$OpenAI$$serializer`
}
