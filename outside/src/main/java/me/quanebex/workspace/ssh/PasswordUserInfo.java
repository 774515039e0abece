package me.quanebex.workspace.ssh;

import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

/**
 * A {@link UserInfo} / {@link UIKeyboardInteractive} JSch can drive without a terminal: answers the
 * password for both `password` auth and `keyboard-interactive` auth from a single secret
 * the caller already has in hand, and declines every yes/no or passphrase prompt.
 */
public final class PasswordUserInfo implements UserInfo, UIKeyboardInteractive {
    public final String password;

    public PasswordUserInfo(String password) {
        this.password = password;
    }

    @Override
    public final String getPassphrase() {
        return null;
    }

    @Override
    public final String getPassword() {
        return password;
    }

    @Override
    public final String[] promptKeyboardInteractive(String destination, String name, String instruction,
            String[] prompt, boolean[] echo) {
        // A null prompt array gets an empty answer array. Every prompt receives the same password,
        // whatever it asks.
        int length = prompt != null ? prompt.length : 0;
        String[] answers = new String[length];
        for (int i = 0; i < length; i++) {
            answers[i] = password;
        }
        return answers;
    }

    @Override
    public final boolean promptPassphrase(String message) {
        return false;
    }

    @Override
    public final boolean promptPassword(String message) {
        // Accepting here makes JSch use getPassword(); refusing passphrase prompts means no key
        // passphrase is supplied through this object.
        return true;
    }

    @Override
    public final boolean promptYesNo(String message) {
        // Any yes/no question, such as accepting an unknown host key, is answered no.
        return false;
    }

    @Override
    public final void showMessage(String message) {}
}
