/*
 * Returns the shared ToolCallOutput serializer object.
 */
package me.quanebex.ai.ui

import kotlinx.serialization.KSerializer

public class StreamChunkToolCallOutputCompanion {
    public fun serializer(): KSerializer<StreamChunk.ToolCallOutput> = StreamChunkToolCallOutputSerializer
}
