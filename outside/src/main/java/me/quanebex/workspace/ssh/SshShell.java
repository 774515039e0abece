package me.quanebex.workspace.ssh;

import com.jcraft.jsch.ChannelExec;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

/**
 * One open interactive shell running over an exec channel of an {@link SshConnection}.
 * Closing it disconnects the channel and then runs {@link #onClose}, once.
 */
public final class SshShell implements Closeable {
    public final ChannelExec channel;
    public final InputStream inputStream;
    public final OutputStream outputStream;
    public final SshConnection connection;
    public final Function0 onClose;
    // Makes close() run only once.
    public final AtomicBoolean closed;

    public SshShell(ChannelExec channel, InputStream inputStream, OutputStream outputStream, SshConnection connection,
            Function0 onClose) {
        this.channel = channel;
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.connection = connection;
        this.onClose = onClose;
        closed = new AtomicBoolean(false);
    }

    @Override
    public final void close() {
        // Repeated or concurrent calls are no-ops; only the first caller disconnects and runs
        // onClose.
        if (!closed.compareAndSet(false, true)) {
            return;
        }
        try {
            channel.disconnect();
        } finally {
            // Runs in finally, so onClose still happens when disconnect throws.
            onClose.invoke();
        }
    }
}
