package me.quanebex.workspace.ssh;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Proxy;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A JSch {@link Proxy} that carries the outer connection over a direct-tcpip channel of an
 * already-authenticated jump session — JSch's equivalent of OpenSSH `ProxyJump`.
 *
 * Bytes the channel receives are fed into {@link #input}; bytes the outer session writes go to
 * the channel's output stream once {@link #connect} has opened it.
 */
public final class JumpHostProxy implements Proxy {
    // Set by connect() and read or closed from other threads — hence volatile.
    public volatile Channel channel;
    public volatile OutputStream output;
    public final Session jumpSession;
    public final TunnelInputStream input;

    public JumpHostProxy(Session jumpSession) {
        this.jumpSession = jumpSession;
        input = new TunnelInputStream();
    }

    @Override
    public final void close() {
        Channel channel = this.channel;
        if (channel != null) {
            channel.disconnect();
        }
        // The proxy owns the jump session: closing it ends that hop too, even if the channel was
        // never opened.
        jumpSession.disconnect();
        input.close();
    }

    @Override
    public final void connect(SocketFactory socketFactory, String host, int port, int timeout)
            throws JSchException, IOException {
        // The channel reaches host:port from the jump host's side, so the target address is
        // resolved there, not locally.
        Channel forwarder = jumpSession.getStreamForwarder(host, port);
        channel = forwarder;
        // The sink is attached before connect() because data can arrive as soon as the channel
        // opens.
        forwarder.setOutputStream(input.sink);
        try {
            forwarder.connect(timeout);
        } catch (JSchException e) {
            // Name both hops so a refused tunnel isn't mistaken for a failure of the target host.
            throw new JSchException("jump host could not open a tunnel to " + host + ":" + port + " ("
                    + e.getMessage() + ")", e);
        }
        // Assigned only after a successful connect, so getOutputStream() keeps throwing for a
        // tunnel that failed to open.
        output = forwarder.getOutputStream();
    }

    @Override
    public final InputStream getInputStream() {
        return input;
    }

    @Override
    public final OutputStream getOutputStream() {
        OutputStream output = this.output;
        if (output != null) {
            return output;
        }
        throw new IllegalStateException("Tunnel is not connected");
    }

    @Override
    public final Socket getSocket() {
        // No socket backs this proxy; only the two streams carry data.
        return null;
    }
}
