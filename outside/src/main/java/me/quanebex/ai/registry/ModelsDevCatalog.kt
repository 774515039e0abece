@file:OptIn(ExperimentalSerializationApi::class)

package me.quanebex.ai.registry

import java.io.FileOutputStream
import java.io.InputStream
import java.util.LinkedHashMap

import kotlin.text.substringAfterLast
import kotlin.text.substringBefore

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

import me.quanebex.ai.provider.Modality
import me.quanebex.ai.provider.ModelAbility

/**
 * The slimmed models.dev catalog plus a precomputed [index] of lowercased model
 * id -> [ModelInfo], built once in [init]. Each model is indexed under its key and
 * its canonical id, each also without any `vendor/` prefix. A name shared by
 * several models gets its fields majority-voted, and its context window is the
 * most common value.
 */
class ModelsDevCatalog(val providers: LinkedHashMap<String, ModelsDevProvider>) {

    val index: LinkedHashMap<String, ModelInfo>

    init {
        val votes = HashMap<String, Votes>()
        for (provider in providers.values) {
            for ((modelKey, model) in provider.models) {
                // Lowercased model key and canonical id, each also without its vendor/ prefix.
                val names = mutableSetOf<String>()
                val lc = modelKey.lowercase()
                names.add(lc)
                names.add(lc.substringAfterLast('/'))
                model.canonicalModelId?.let { c ->
                    val lcCanonical = c.lowercase()
                    names.add(lcCanonical)
                    names.add(lcCanonical.substringAfterLast('/'))
                }
                // names is a set, so a model whose key and canonical id reduce to the same string
                // still casts one vote per name.
                for (name in names) {
                    // A key ending in '/' leaves an empty bare name, which is skipped so it cannot
                    // collect votes.
                    if (name.isEmpty()) continue
                    val v = votes.getOrPut(name) { Votes() }
                    // Each model counts toward total; only positive context limits are tallied in
                    // contexts.
                    v.total++
                    if ("image" in model.modalities.input) v.imageInput++
                    if ("image" in model.modalities.output) v.imageOutput++
                    if (model.toolCall) v.tool++
                    if (model.reasoning) v.reasoning++
                    model.limit?.context?.toInt()
                        ?.takeIf { it > 0 }?.let { v.contexts.merge(it, 1, Int::plus) }
                }
            }
        }
        val built = LinkedHashMap<String, ModelInfo>(votes.size)
        for ((name, v) in votes) {
            // A capability wins on half or more of the votes, so ties include it: 2 of 4 image
            // inputs gives TEXT and IMAGE. The context window is the most frequent value, and a
            // tie goes to the larger window.
            built[name] = ModelInfo(
                inputModalities = if (v.imageInput * 2 >= v.total) setOf(Modality.TEXT, Modality.IMAGE) else setOf(Modality.TEXT),
                outputModalities = if (v.imageOutput * 2 >= v.total) setOf(Modality.TEXT, Modality.IMAGE) else setOf(Modality.TEXT),
                abilities = buildSet {
                    if (v.tool * 2 >= v.total) add(ModelAbility.TOOL)
                    if (v.reasoning * 2 >= v.total) add(ModelAbility.REASONING)
                },
                contextWindow = v.contexts.entries.maxWithOrNull(compareBy({ it.value }, { it.key }))?.key,
            )
        }
        index = built
    }

    /**
     * Serializes the slimmed catalog to [out] in the models.dev wire shape using
     * the same [json] configuration it is decoded with.
     */
    fun encodeTo(out: FileOutputStream) {
        json.encodeToStream(MapSerializer(String.serializer(), ModelsDevProvider.serializer()), providers, out)
    }

    /**
     * Resolves a model identifier as sent to the API - bare (`gpt-4o`) or
     * namespaced (`openai/gpt-4o`) - to its capabilities, or null when it is not in
     * the catalog. Tries the lowercased id, then the id with any `:` suffix
     * trimmed, then the same two with the `vendor/` prefix stripped.
     */
    fun find(modelId: String): ModelInfo? {
        // An empty id returns null rather than matching anything.
        val id = modelId.lowercase().ifEmpty { return null }
        val bare = id.substringAfterLast('/')
        val index = index
        // The most specific match comes first. For "openai/gpt-4o:free" the lookups are
        // "openai/gpt-4o:free", "openai/gpt-4o", "gpt-4o:free", then "gpt-4o". The ':' cut is at
        // the first colon.
        return index[id] ?: index[id.substringBefore(':')] ?: index[bare] ?: index[bare.substringBefore(':')]
    }

    companion object {
        /**
         * Decodes the raw models.dev `api.json` with the shared [json] into a
         * [ModelsDevCatalog], trimming each provider via [ModelsDevProvider.slim].
         */
        fun decode(input: InputStream): ModelsDevCatalog {
            val decoded = json.decodeFromStream(
                MapSerializer(
                    String.serializer(),
                    ModelsDevProvider.serializer()
                ),
                input,
            )
            val slimmed = LinkedHashMap<String, ModelsDevProvider>(decoded.size)
            // The LinkedHashMap keeps providers in decoded order, which is also the order of
            // iteration in init.
            decoded.forEach { (providerKey, provider) -> slimmed[providerKey] = provider.slim() }
            return ModelsDevCatalog(slimmed)
        }
    }
}

/**
 * ignoreUnknownKeys lets decoding skip any fields of api.json that the serializers do not declare.
 */
val json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    allowTrailingComma = true
    allowComments = true
}

/** Modality names used by the catalog. */
val USED_MODALITIES: Set<String> = setOf("text", "image")
