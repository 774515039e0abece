package com.termux.terminal;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A bidirectional byte channel between the terminal emulator and whatever backs it (for example a
 * local PTY).
 */
public interface TerminalTransport {

    /** Input bytes read from the transport (output received by the emulator). */
    InputStream getInputStream();

    /** Output bytes written to the transport (user keystrokes / pastes sent by the emulator). */
    OutputStream getOutputStream();

    /** Starts the underlying channel (e.g. spawns the PTY subprocess). */
    void start(int columns, int rows);

    /** Propagates a terminal size change (e.g. {@code TIOCSWINSZ} on a PTY). */
    void setWindowSize(int columns, int rows);

    /** Forcibly terminates the underlying channel. */
    void kill();

    /** Closes the channel's underlying resources. */
    void close();

    /**
     * Blocks until the channel has exited and returns its exit code (or a negative value if it was
     * signalled).
     */
    int waitFor();

    /**
     * By default there is no start message (null). Implementations may override this.
     */
    default String describeStart() {
        return null;
    }

    /**
     * Examples: 0 gives "Process completed - press Enter", 2 gives "Process completed (code 2) -
     * press Enter", and -9 gives "Process completed (signal 9) - press Enter".
     */
    default String describeExit(int exitCode) {
        String exitDescription = "Process completed";
        if (exitCode > 0) exitDescription += " (code " + exitCode + ")";
        else if (exitCode < 0) exitDescription += " (signal " + (-exitCode) + ")";

        return exitDescription + " - press Enter";
    }
}
