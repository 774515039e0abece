package me.quanebex.workspace.ssh;

import com.jcraft.jsch.JSchException;

import java.io.IOException;

/**
 * Thrown by {@link SshConnection#exec} and {@link SshConnection#sftp} when JSch cannot open the
 * requested channel.
 *
 * Wrapping the raw {@link JSchException} lets callers switch on the exception type instead of
 * matching its message text.
 */
public final class SshChannelOpenException extends IOException {
    /**
     * Keeps JSch's message unchanged so the text reads the same as the wrapped cause.
     */
    public SshChannelOpenException(JSchException cause) {
        super(cause.getMessage(), cause);
    }
}
