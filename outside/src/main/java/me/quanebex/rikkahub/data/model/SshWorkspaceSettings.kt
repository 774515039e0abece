/*
 * Serializable connection settings for one SSH workspace: host, username and remote directory must
 * be given, while port defaults to 22, auth type to password, and the rest to null.
 */
package me.quanebex.rikkahub.data.model

import kotlinx.serialization.Serializable
import me.quanebex.workspace.ssh.SshAuthType
import me.quanebex.workspace.ssh.SshHostKey

/**
 * Because of these defaults, kotlinx decoding accepts data that omits those fields, but fails when
 * host, username or remoteDir is missing.
 */
@Serializable
data class SshWorkspaceSettings(
    val host: String,
    val port: Int = 22,
    val username: String,
    val authType: SshAuthType = SshAuthType.PASSWORD,
    val remoteDir: String,
    val hostKey: SshHostKey? = null,
    val encryptedPassword: String? = null,
    val encryptedPrivateKey: String? = null,
    val encryptedPassphrase: String? = null,
    val jumpHost: SshJumpHostSettings? = null,
)
