package me.quanebex.workspace.ssh;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import me.quanebex.workspace.StreamCollector;
import me.quanebex.workspace.StreamWriter;
import me.quanebex.workspace.WorkspaceCommandResult;

/**
 * One open SSH connection: an authenticated {@link Session} plus the exec and SFTP operations
 * run against it.
 */
public final class SshConnection implements Closeable {
    // Encoded pty terminal modes: opcode 42 set to 1, then TTY_OP_END.
    public static final byte[] TERMINAL_MODES = {42, 0, 0, 0, 1, 0};

    /**
     * Matched against {@link JSchException#getMessage()} to recognize a dead session as distinct
     * from any other channel-open failure. These phrases come from JSch itself.
     */
    public static final Set<String> CHANNEL_OPEN_FAILURE_MESSAGES = ArraysKt.toSet(new String[]{"session is down",
            "channel is not opened."});

    /**
     * Read and replaced only while sftpLock is held.
     */
    public ChannelSftp sftpChannel;
    public final SshConnectionConfig config;
    public final Session session;
    // Host key presented when this connection was established.
    public final SshHostKey hostKey;
    // Serializes use of the shared SFTP channel.
    public final ReentrantLock sftpLock;

    // Directories already verified to exist during this connection's lifetime, so the
    // upload path does not pay an SFTP round trip per write.
    public final ConcurrentHashMap.KeySetView<String, Boolean> ensuredDirs;

    // Remote home directory, resolved once over SFTP.
    public final Lazy<String> homeDir$delegate;

    // Absolute path of bash on the remote host, or /bin/sh when it can't be found.
    public final Lazy<String> shell$delegate;

    public SshConnection(SshConnectionConfig config, Session session, SshHostKey hostKey) {
        this.config = config;
        this.session = session;
        this.hostKey = hostKey;
        sftpLock = new ReentrantLock();
        ensuredDirs = ConcurrentHashMap.newKeySet();
        // Kotlin lazy does not cache a thrown exception, so a failed lookup is retried on the next
        // access.
        homeDir$delegate = LazyKt.lazy(() -> sftp(channel -> {
            try {
                return channel.getHome();
            } catch (SftpException e) {
                throw sneakyThrow(e);
            }
        }));
        shell$delegate = LazyKt.lazy(() -> {
            // Waits at most 15 s. The last line starting with "/" wins; a non-zero exit or no
            // absolute path falls back to /bin/sh.
            WorkspaceCommandResult result = exec("command -v bash", 15000L, null);
            String path = null;
            for (String line : StringsKt.lines(result.stdout)) {
                String trimmed = line.trim();
                if (trimmed.startsWith("/")) {
                    path = trimmed;
                }
            }
            return result.exitCode != 0 || path == null ? "/bin/sh" : path;
        });
    }

    @Override
    public final void close() {
        // Ends every channel on the session, including the cached SFTP channel.
        session.disconnect();
    }

    /**
     * Creates {@code path} and all missing parents (`mkdir -p` over SFTP). mkdir fails on
     * "already exists", which is exactly the state a retried write will see — so the result
     * is ignored and success is defined as the stat call finding a directory afterwards.
     * Paths already ensured on this connection are skipped.
     */
    public final void ensureDir(String path) {
        // The cache check uses the exact string, so "/a/b" and "/a/b/" are separate entries. Two
        // threads may both create the same path; mkdir errors are ignored, so that is harmless.
        if (ensuredDirs.contains(path)) {
            return;
        }
        sftp(channel -> {
            String current = "";
            // A leading "/" yields an empty first segment and makes the path absolute; later empty
            // segments are skipped. "/a//b" walks "/", "/a", "/a/b", while "a/b" walks "a", "a/b"
            // relative to the SFTP working directory.
            for (String segment : path.split("/")) {
                if (segment.isEmpty()) {
                    if (current.isEmpty()) {
                        current = "/";
                    }
                    continue;
                }
                // Joining onto the root without a separator avoids "//a".
                current = current.isEmpty() || current.equals("/") ? current + segment : current + "/" + segment;
                try {
                    channel.mkdir(current);
                } catch (Throwable ignored) {}
                boolean exists;
                try {
                    exists = channel.stat(current).isDir();
                } catch (SftpException e) {
                    exists = false;
                }
                if (!exists) {
                    throw sneakyThrow(new IOException("SFTP failed to create directory: " + current));
                }
            }
            return Unit.INSTANCE;
        });
        // The path is added only after every segment was verified, so a failed attempt is retried
        // on the next call.
        ensuredDirs.add(path);
    }

    /**
     * Runs {@code command} over a fresh exec channel (the session itself is shared, exec channels
     * are not). Output is collected per stream; a command still running after {@code timeoutMs}
     * is sent KILL and the result is marked as killed by timeout.
     */
    public final WorkspaceCommandResult exec(String command, long timeoutMs, byte[] input) {
        try {
            ChannelExec channel;
            try {
                channel = (ChannelExec) session.openChannel("exec");
            } catch (JSchException e) {
                throw new SshChannelOpenException(e);
            }
            channel.setCommand(command);
            // The streams are taken before connect so that output produced right away is captured.
            InputStream stdoutStream = channel.getInputStream();
            InputStream stderrStream = channel.getExtInputStream();
            SshConnectionKt.awaitInterruptibly(() -> {
                try {
                    channel.connect(15000);
                } catch (JSchException e) {
                    // Only the known dead-session messages become SshChannelOpenException. Any
                    // other failure closes the whole connection before it is rethrown.
                    if (CHANNEL_OPEN_FAILURE_MESSAGES.contains(e.getMessage())) {
                        throw sneakyThrow(new SshChannelOpenException(e));
                    }
                    close();
                    throw sneakyThrow(e);
                }
                return Unit.INSTANCE;
            }, () -> {
                channel.disconnect();
                return Unit.INSTANCE;
            }, () -> {
                close();
                return Unit.INSTANCE;
            });
            StreamCollector stdoutCollector = new StreamCollector(stdoutStream);
            StreamCollector stderrCollector = new StreamCollector(stderrStream);
            StreamWriter stdinWriter;
            if (input != null) {
                stdinWriter = new StreamWriter(channel.getOutputStream(), input);
            } else {
                // EOF immediately so the remote command doesn't wait for input.
                try {
                    channel.getOutputStream().close();
                } catch (Throwable ignored) {}
                stdinWriter = null;
            }
            try {
                // Example: timeoutMs 15000 gives a deadline of 15,000,000,000 ns from now.
                long deadline = timeoutMs * 1000000L + System.nanoTime();
                while (!channel.isClosed() && System.nanoTime() < deadline) {
                    // Polled every 20 ms; the loop ends as soon as the channel closes.
                    Thread.sleep(20L);
                }
                boolean closed = channel.isClosed();
                if (!closed) {
                    try {
                        channel.sendSignal("KILL");
                    } catch (Throwable ignored) {}
                    // Disconnect before joining the collectors, which read from this channel's
                    // streams.
                    channel.disconnect();
                }
                if (stdinWriter != null) {
                    // The stdin writer gets at most 1 s. The collectors are joined without a
                    // limit.
                    stdinWriter.join(1000L);
                }
                stdoutCollector.join();
                stderrCollector.join();
                // -1 marks a command that never finished; an exit status is read only from a
                // closed channel.
                int exitCode = closed ? channel.getExitStatus() : -1;
                return new WorkspaceCommandResult(
                        stdoutCollector.text(),
                        exitCode,
                        stderrCollector.text(),
                        !closed,
                        stdoutCollector.truncated || stderrCollector.truncated);
            } catch (InterruptedException e) {
                // Cancelled mid-wait: stop the remote command and let the collectors finish
                // before passing the interruption on.
                try {
                    channel.sendSignal("KILL");
                } catch (Throwable ignored) {}
                channel.disconnect();
                if (stdinWriter != null) {
                    stdinWriter.join(1000L);
                }
                stdoutCollector.join();
                stderrCollector.join();
                throw e;
            } finally {
                // Runs on every path, including failures while joining the collectors.
                channel.disconnect();
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as InterruptedException undeclared, so cancellation
            // reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public final SshConnectionConfig getConfig() {
        return config;
    }

    /**
     * Reflects the session only, not the SFTP channel.
     */
    public final boolean isConnected() {
        return session.isConnected();
    }

    /**
     * Uses the same connect rules as exec(): a 15 s timeout, dead-session failures wrapped, and
     * any other failure closing the connection.
     */
    public final ChannelSftp openSftpChannel() throws SshChannelOpenException {
        ChannelSftp channel;
        try {
            channel = (ChannelSftp) session.openChannel("sftp");
        } catch (JSchException e) {
            throw new SshChannelOpenException(e);
        }
        SshConnectionKt.awaitInterruptibly(() -> {
            try {
                channel.connect(15000);
            } catch (JSchException e) {
                if (CHANNEL_OPEN_FAILURE_MESSAGES.contains(e.getMessage())) {
                    throw sneakyThrow(new SshChannelOpenException(e));
                }
                close();
                throw sneakyThrow(e);
            }
            return Unit.INSTANCE;
        }, () -> {
            channel.disconnect();
            return Unit.INSTANCE;
        }, () -> {
            close();
            return Unit.INSTANCE;
        });
        return channel;
    }

    /**
     * Runs {@code action} with this connection's SFTP channel, opening it lazily and reopening it
     * if it has since disconnected.
     *
     * A transfer cut short by an interruption has left the channel mid-stream with the protocol
     * desynced, so it is disconnected rather than reused.
     */
    public final <T> T sftp(Function1<? super ChannelSftp, ? extends T> action) {
        try {
            ReentrantLock sftpLock = this.sftpLock;
            // Interruptible, so a cancelled caller waiting behind another transfer does not stay
            // blocked.
            sftpLock.lockInterruptibly();
            T result;
            try {
                ChannelSftp channel = sftpChannel;
                // Opened on first use, after an interrupted transfer dropped it, or after the
                // channel disconnected.
                if (channel == null || !channel.isConnected()) {
                    channel = openSftpChannel();
                    sftpChannel = channel;
                }
                try {
                    result = action.invoke(channel);
                } catch (Exception e) {
                    // Other failures leave the channel cached for reuse.
                    if (SshConnectionKt.isInterruption(e)) {
                        channel.disconnect();
                        sftpChannel = null;
                    }
                    throw e;
                }
            } finally {
                // Lives inside the locked region only, so unlock never runs for a lock that was
                // not acquired.
                sftpLock.unlock();
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
