/*
 * Returns the serializer for the MediaGenerationProviderSetting type itself, read from its lazily
 * cached delegate and cast, unchecked, to KSerializer.
 */
package me.quanebex.mediagen.provider

import kotlinx.serialization.KSerializer

@Suppress(
    "UNCHECKED_CAST",
)
public class `MediaGenerationProviderSetting$Companion` {
    public fun serializer(): KSerializer<MediaGenerationProviderSetting> =
        (MediaGenerationProviderSetting.`$cachedSerializer$delegate`.value as KSerializer<MediaGenerationProviderSetting>)
}
