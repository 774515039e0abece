/*
 * Hands callers the serializer for MediaGenerationProviderSetting.MiniMax by returning the one
 * shared serializer object for that type.
 */
package me.quanebex.mediagen.provider

import kotlinx.serialization.KSerializer

@Suppress(
    "PrivatePropertyName",
    "UnusedReceiverParameter",
    "unused",
)
public class `MediaGenerationProviderSetting$MiniMax$Companion` {
    public fun serializer(): KSerializer<MediaGenerationProviderSetting.MiniMax> =
        `MediaGenerationProviderSetting$MiniMax$$serializer`
}
