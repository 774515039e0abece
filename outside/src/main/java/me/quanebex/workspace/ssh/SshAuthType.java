/*
 * Lists the two ways an SSH endpoint authenticates: by password or by private key.
 */
package me.quanebex.workspace.ssh;

public enum SshAuthType {
    PASSWORD,
    PRIVATE_KEY
}
