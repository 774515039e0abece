/*
 * Checks that stored provider JSON decodes to the right subclass by its type tag and fills missing
 * keys with defaults.
 */
package me.quanebex.mediagen.provider

import kotlin.uuid.Uuid
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import me.quanebex.mediagen.model.MediaKind
import org.junit.Assert.assertEquals
import org.junit.Test

class MediaGenerationProviderSettingTest {
    private val list = ListSerializer(MediaGenerationProviderSetting.serializer())

    @Test
    fun serialNamesPickTheTypeAndMissingKeysTakeDefaults() {
        // A fixed id lets the test check that a given id is kept as it is.
        val id = "0b8f3c1e-7d2a-4c55-9e61-2f4a8b9c0d13"
        val decoded = Json.decodeFromString(
            list,
            """[{"type":"openai","id":"$id","name":"O"},{"type":"aliyun","workspaceId":"ws","apiKey":"k"},
               {"type":"volcengine","baseUrl":"u"},{"type":"minimax"},
               {"type":"openrouter","models":[{"id":"m","displayName":"M","kind":"VIDEO"}]}]""",
        )
        assertEquals(
            listOf("OpenAI", "Aliyun", "Volcengine", "MiniMax", "OpenRouter"),
            decoded.map { it::class.simpleName },
        )
        assertEquals(Uuid.parse(id), decoded[0].id)
        val aliyun = decoded[1] as MediaGenerationProviderSetting.Aliyun
        // The missing name and baseUrl fall back to empty strings.
        assertEquals(listOf("ws", "k", "", ""), listOf(aliyun.workspaceId, aliyun.apiKey, aliyun.name, aliyun.baseUrl))
        assertEquals(MediaKind.VIDEO, decoded[4].models.single().kind)
        // The round trip must give equal objects, which needs every id, the random ones too, to be
        // written out.
        assertEquals(decoded, Json.decodeFromString(list, Json.encodeToString(list, decoded)))
    }
}
