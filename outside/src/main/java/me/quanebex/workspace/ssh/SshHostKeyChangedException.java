package me.quanebex.workspace.ssh;

import java.io.IOException;

/**
 * The host key presented on this handshake does not match the expected one. The message
 * carries both fingerprints.
 *
 * Reached with {@link #jumpHost} set when the *jump* host presented a different key: same
 * refusal, but the message names which hop changed.
 */
public final class SshHostKeyChangedException extends IOException {
    public final SshHostKey expected;
    public final SshHostKey actual;
    public final boolean jumpHost;

    public SshHostKeyChangedException(SshHostKey expected, SshHostKey actual, boolean jumpHost) {
        super(describe(expected, actual, jumpHost));
        this.expected = expected;
        this.actual = actual;
        this.jumpHost = jumpHost;
    }

    /**
     * Static so it can run inside super(...) before any field is set.
     */
    private static String describe(SshHostKey expected, SshHostKey actual, boolean jumpHost) {
        String role = jumpHost ? "jump host" : "host";
        // Only the received key is printed with its type, e.g. "SSH jump host key changed:
        // expected X, got ssh-ed25519 Y".
        return "SSH " + role + " key changed: expected " + expected.getFingerprint() + ", got " + actual.getType()
                + " " + actual.getFingerprint();
    }
}
