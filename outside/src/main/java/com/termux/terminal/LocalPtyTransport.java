/*
 * Runs a shell in a native pseudo-terminal and exposes it as a pair of byte streams. start spawns
 * the subprocess and wraps the returned master fd; setWindowSize, kill, close and waitFor then act
 * on that fd and pid. Shared fields are guarded by this object's monitor. The blocking JNI.waitFor
 * call runs outside the monitor, so kill and close can proceed while another thread waits. The
 * mKilled flag lets a kill issued before start take effect once the process exists.
 */
package com.termux.terminal;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * {@link TerminalTransport} backed by a local pseudo-terminal via the terminal-emulator JNI
 * ({@link JNI#createSubprocess}). Represents "a local emulator shell talking to a local PTY".
 */
public final class LocalPtyTransport implements TerminalTransport {

    public final String mShellPath;
    public final String mCwd;
    public final String[] mArgs;
    public final String[] mEnv;

    /**
     * 0 before start, the child's pid while running, and -1 after waitFor returns; setWindowSize
     * and sendKill act only on a positive value.
     */
    public int mPid;
    public boolean mKilled;
    public ParcelFileDescriptor mTerminalFileDescriptor;
    public FileInputStream mInputStream;
    public FileOutputStream mOutputStream;

    public LocalPtyTransport(String shellPath, String cwd, String[] args, String[] env) {
        mShellPath = shellPath;
        mCwd = cwd;
        mArgs = args;
        mEnv = env;
    }

    @Override
    public synchronized InputStream getInputStream() {
        return mInputStream;
    }

    @Override
    public synchronized OutputStream getOutputStream() {
        return mOutputStream;
    }

    @Override
    public void start(int columns, int rows) {
        int[] processId = new int[1];
        // Note that the native call takes rows before columns, the reverse of this method's
        // parameters; a negative fd means the spawn failed.
        int fd = JNI.createSubprocess(mShellPath, mCwd, mArgs, mEnv, processId, rows, columns);
        if (fd < 0) {
            throw new RuntimeException("Failed to start " + mShellPath);
        }

        // The spawn runs unlocked, and fd, pid and streams are then published together under the
        // lock, so the getters and kill see either none of them or all of them.
        synchronized (this) {
            // adoptFd hands ownership of the raw fd to the ParcelFileDescriptor, so close() on it
            // releases the pty master.
            mTerminalFileDescriptor = ParcelFileDescriptor.adoptFd(fd);
            mPid = processId[0];
            mInputStream = new FileInputStream(mTerminalFileDescriptor.getFileDescriptor());
            mOutputStream = new FileOutputStream(mTerminalFileDescriptor.getFileDescriptor());

            // kill() may have been requested before the process existed
            if (mKilled) sendKill();
        }
    }

    @Override
    public synchronized void setWindowSize(int columns, int rows)  {
        if (mPid > 0) {
            JNI.setPtyWindowSize(mTerminalFileDescriptor.getFd(), rows, columns);
        }
    }

    @Override
    public synchronized void kill() {
        mKilled = true;
        sendKill();
    }

    /**
     * Sends SIGKILL to every non-zombie process whose session field in /proc/<pid>/stat equals
     * mPid. It does this in up to three scan-and-kill rounds and stops early when a scan matches
     * nothing. Both callers hold the lock.
     */
    public void sendKill() {
        if (mPid > 0) {
            for (int i = 0; i < 3; i++) {
                int targetPid = mPid;
                // Get the live direct child processes of pid
                ArrayList<Integer> pids = new ArrayList<>();
                String[] pidDirs = new File("/proc").list();
                if (pidDirs != null) {
                    for (String pid : pidDirs) {
                        if (!pid.isEmpty() && Character.isDigit(pid.charAt(0))) {
                            try {
                                byte[] statFileBytes = Files.readAllBytes(new File("/proc/" + pid + "/stat").toPath());
                                String statFileContent = new String(statFileBytes, StandardCharsets.UTF_8);
                                int indexOfLastParentheses = statFileContent.lastIndexOf(')');
                                if (indexOfLastParentheses >= 0) {
                                    // The command name in parentheses may contain spaces or ')',
                                    // so fields are split only after the last ')'.
                                    String[] parts = statFileContent.substring(indexOfLastParentheses + 1).trim().split(" ");
                                    if (parts.length >= 4) {
                                        // For "4321 (bash) S 4300 4321 4321 ...", parts is
                                        // ["S","4300","4321","4321",...]: parts[0] is the state
                                        // and parts[3] is the session id, 4321, which is compared
                                        // with mPid.
                                        int ppid = Integer.parseInt(parts[3]);
                                        if (ppid == targetPid && !parts[0].equals("Z")) {
                                            pids.add(Integer.parseInt(pid));
                                        }
                                    }
                                }
                            } catch (IOException | NumberFormatException | SecurityException e) {
                                // Ignore
                            }
                        }
                    }
                }
                // Repeated rounds catch matching processes that appear after an earlier scan; an
                // empty scan ends the loop.
                if (pids.isEmpty()) {
                    break;
                }
                for (int pid : pids) {
                    try {
                        Os.kill(pid, OsConstants.SIGKILL);
                    } catch (ErrnoException e) {
                        // ESRCH means the process exited between the scan and the signal, so only
                        // other errors are logged.
                        if (e.errno != OsConstants.ESRCH) {
                            Log.w("LocalPtyTransport", "Failed sending SIGKILL: " + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    @Override
    public synchronized void close() {
        // Only the descriptor is closed; mPid, mKilled and the stream fields are left as they are.
        ParcelFileDescriptor pfd = mTerminalFileDescriptor;
        if (pfd != null) {
            try {
                pfd.close();
            } catch (IOException e) {
                Log.w("LocalPtyTransport", "Failed closing pty: " + e.getMessage());
            }
        }
    }

    @Override
    public int waitFor() {
        int processId;
        // The pid is copied under the lock, and the wait itself happens unlocked so other
        // synchronized calls are not stalled.
        synchronized (this) {
            processId = mPid;
        }
        int exitCode = JNI.waitFor(processId);
        synchronized (this) {
            // Setting -1 after the wait stops setWindowSize and sendKill from acting on the old
            // pid.
            mPid = -1;
        }
        return exitCode;
    }
}
