package me.quanebex.workspace.ssh;

/**
 * Where and how to open an SSH session: address, login and credentials, plus the host key
 * expected from it.
 */
public final class SshEndpoint {
    public final String host;
    public final int port;
    public final String username;
    public final SshAuthType authType;
    public final String password;
    public final String privateKey;
    public final String passphrase;
    /**
     * The key this server must present.
     */
    public final SshHostKey hostKey;
    // Whether this endpoint is used as a jump host; only changes how it is labelled.
    public final boolean jumpHost;

    public SshEndpoint(String host, int port, String username, SshAuthType authType, String password, String privateKey,
            String passphrase, SshHostKey hostKey, boolean jumpHost) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.authType = authType;
        this.password = password;
        this.privateKey = privateKey;
        this.passphrase = passphrase;
        this.hostKey = hostKey;
        this.jumpHost = jumpHost;
    }

    /**
     * Example: "jump host user@host:22" for a jump host, "user@host:22" otherwise.
     */
    public final String getLabel() {
        if (jumpHost) {
            return "jump host " + username + "@" + host + ":" + port;
        }
        return username + "@" + host + ":" + port;
    }
}
