/*
 * One class takes several roles, chosen by the id byte stored at construction. As a component
 * factory, `create` builds an analytics registrar for id 11, an executor selector for id 14, and
 * otherwise a shared-preference manager. As a supplier, `zza` reads one measurement flag for ids 1
 * to 9 and otherwise defers to `zzajy.zza()`. As a logger factory, it hands back the no-op logger.
 * The companion holds preset instances for ids 1 to 11 and a settable singleton, plus two path
 * helpers that keep workspace files inside a base directory and describe them relative to it.
 */
package org.slf4j.helpers

import android.content.Context
import android.util.Log
import com.google.android.gms.internal.measurement.zzaio
import com.google.android.gms.internal.measurement.zzaiq
import com.google.android.gms.internal.measurement.zzaix
import com.google.android.gms.internal.measurement.zzajj
import com.google.android.gms.internal.measurement.zzajm
import com.google.android.gms.internal.measurement.zzajo
import com.google.android.gms.internal.measurement.zzajy
import com.google.android.gms.internal.measurement.zzakb
import com.google.android.gms.internal.measurement.zzakd
import com.google.android.gms.internal.measurement.zznl
import com.google.android.gms.measurement.internal.zzcb
import com.google.android.gms.measurement.internal.zzgo
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.components.ComponentFactory
import com.google.mlkit.common.sdkinternal.ExecutorSelector
import com.google.mlkit.common.sdkinternal.MlKitThreadPool
import com.google.mlkit.common.sdkinternal.SharedPrefManager
import java.io.File
import java.io.IOException
import me.quanebex.workspace.WorkspaceConfig
import me.quanebex.workspace.WorkspaceFileEntry
import org.slf4j.ILoggerFactory
import org.slf4j.Logger

class NOPLoggerFactory : zzcb, ComponentFactory<Any>, ILoggerFactory {
    // Selects which of the merged behaviours this instance provides
    @JvmField
    val `$r8$classId`: Byte

    /**
     * The config is not read; id 18 matches no named branch, so `create` builds a
     * `SharedPrefManager` and `zza` falls through to `zzajy.zza()`.
     */
    constructor(config: WorkspaceConfig) {
        `$r8$classId` = 18
    }

    /**
     * Any byte is accepted; a value without its own branch takes the `else` path in both `create`
     * and `zza`.
     */
    constructor(classId: Byte) {
        `$r8$classId` = classId
    }

    /**
     * For example, id 14 wraps the container's `MlKitThreadPool` provider, while id 18 asks the
     * container for a `Context` and casts it.
     */
    override fun create(container: zznl): Any {
        return when (`$r8$classId`.toInt()) {
            11 -> AnalyticsConnectorRegistrar.zza(container)
            14 -> ExecutorSelector(container.getProvider(MlKitThreadPool::class.java))
            else -> SharedPrefManager(container.get(Context::class.java) as Context)
        }
    }

    /**
     * The name is ignored, so every name gets the same shared `NOP_LOGGER`.
     */
    override fun getLogger(name: String): Logger {
        return NOPLogger.NOP_LOGGER
    }

    /**
     * Branches 1 and 4 return a `Long`, branches 2, 3 and 5 narrow a `Long` to `Int`, and branches
     * 6 and 7 return a `Boolean`.
     */
    override fun zza(): Any {
        return when (`$r8$classId`.toInt()) {
            1 -> {
                // The value is discarded; only the access happens before the flag read.
                zzgo.zzbo
                zzakb.zza.get()
                zzakd.zza.zzb(1, -1L, "measurement.test.cached_long_flag").get() as Long
            }
            2 -> {
                zzgo.zzbo
                zzaio.zza.get()
                (zzaiq.zza.zzb(19, 500L, "measurement.upload.max_event_parameter_value_length").get() as Long).toInt()
            }
            3 -> {
                zzgo.zzbo
                zzaio.zza.get()
                (zzaiq.zza.zzb(25, 7L, "measurement.rb.attribution.client.min_ad_services_version").get() as Long).toInt()
            }
            4 -> {
                zzgo.zzbo
                zzaio.zza.get()
                zzaiq.zza.zzb(13, 3600000L, "measurement.session.engagement_interval").get() as Long
            }
            5 -> {
                zzgo.zzbo
                zzaio.zza.get()
                (zzaiq.zza.zzb(71, 65536L, "measurement.upload.max_bundle_size").get() as Long).toInt()
            }
            6 -> {
                zzgo.zzbo
                zzaio.zza.get()
                zzaiq.zza.zza("measurement.config.bundle_for_all_apps_on_backgrounded", 2, true).get() as Boolean
            }
            7 -> {
                zzgo.zzbo
                // The cast result is unused, but the cast still throws `ClassCastException` if the
                // instance is not a `zzajo`.
                zzajm.zza.zzb.instance as zzajo
                zzajo.zzb.get() as Boolean
            }
            8 -> {
                zzgo.zzbo
                zzaix.zzc()
            }
            9 -> {
                zzgo.zzbo
                zzajj.zzc()
            }
            else -> zzajy.zza()
        }
    }

    companion object {
        @JvmField
        var singleton: NOPLoggerFactory? = null

        @JvmField
        val zza = NOPLoggerFactory(1.toByte())

        @JvmField
        val `zza$1` = NOPLoggerFactory(2.toByte())

        @JvmField
        val `zza$2` = NOPLoggerFactory(3.toByte())

        @JvmField
        val `zza$3` = NOPLoggerFactory(4.toByte())

        @JvmField
        val `zza$4` = NOPLoggerFactory(5.toByte())

        @JvmField
        val `zza$5` = NOPLoggerFactory(6.toByte())

        @JvmField
        val `zza$6` = NOPLoggerFactory(7.toByte())

        @JvmField
        val `zza$7` = NOPLoggerFactory(8.toByte())

        @JvmField
        val `zza$8` = NOPLoggerFactory(9.toByte())

        @JvmField
        val `zza$9` = NOPLoggerFactory(10.toByte())

        @JvmField
        val `zza$10` = NOPLoggerFactory(11.toByte())

        private fun logError(message: String) {
            Log.e("Workspace", message)
        }

        @JvmStatic
        fun resolvePath(base: File, relativePath: String): File? {
            // Creates the base and its parents first, so the base exists when it is canonicalized.
            base.mkdirs()
            // For example, `"\\docs\\a.txt "` becomes `"docs/a.txt"`; leading slashes are stripped
            // so the path is read relative to the base.
            val cleaned = relativePath
                .replace('\\', '/')
                .trim()
                .trimStart('/')

            // Blank input, or input that was only slashes, stands for the base itself.
            val target = cleaned.ifBlank { "." }
            if (target.contains('\u0000')) {
                logError( "Path contains invalid character")
                return null
            }
            val canonicalBase: File = base.canonicalFile
            val resolved: File =
                if (target == ".") {
                canonicalBase
            } else {
                // Canonicalizing removes `..` segments and follows links, so `"a/../../x"`
                // resolves above the base and is caught by the check below.
                File(canonicalBase, target).canonicalFile
            }
            val basePath = canonicalBase.path
            val resolvedPath = resolved.path
            // The appended separator stops `/ws/rootX` from passing as inside `/ws/root`; only the
            // base itself or paths strictly below it are returned.
            if (resolvedPath != basePath && !resolvedPath.startsWith(basePath + File.separator)) {
                logError( "Path escapes workspace root: $relativePath")
                return null
            }
            return resolved
        }

        @JvmStatic
        @Throws(IOException::class)
        fun toEntry(file: File, base:File): WorkspaceFileEntry {
            val canonicalBase = base.canonicalFile
            // Canonicalize only the parent so the entry itself is not resolved through a link
            val canonicalParent = (file.parentFile ?: canonicalBase).canonicalFile
            // `relativeTo` gives the path from the base, with `..` parts if the file lies outside
            // it; separators are normalized to `/`.
            val relative = File(canonicalParent, file.name).relativeTo(
                canonicalBase
            ).path.replace(File.separatorChar, '/')
            // Size is 0 for directories and missing files, and `lastModified` gives 0 for a
            // missing file.
            return WorkspaceFileEntry(
                path = relative,
                name = file.name,
                isDirectory = file.isDirectory,
                size = if (file.isFile) file.length() else 0L,
                modifiedAt = file.lastModified()
            )
        }
    }
}
