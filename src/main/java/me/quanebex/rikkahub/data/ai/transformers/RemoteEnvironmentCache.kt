package me.quanebex.rikkahub.data.ai.transformers

/**
 * Caches the most recently resolved environment together with the config it was resolved for,
 * so a changed config resolves again instead of reusing a previous result.
 */
internal class RemoteEnvironmentCache {
    class Entry(
        val loadedAt: Long,
        val config: String,
        val result: Result<RemoteEnvironment?>,
    )

    private var entry: Entry? = null

    /** Returns the cached result for [config], or resolves it through [probe] and caches it. */
    suspend fun get(
        config: String,
        probeScript: String,
        probe: suspend (config: String, script: String) -> Result<RemoteEnvironment?>,
    ): Result<RemoteEnvironment?> {
        // A hit needs the same config string. Failed results are cached too, so a failure is
        // returned again until the config changes.
        entry?.takeIf { it.config == config }?.let { return it.result }
        val result = probe(config, probeScript)
        // Overwrites any earlier entry, so only one config is held at a time.
        entry = Entry(System.currentTimeMillis(), config, result)
        return result
    }
}
