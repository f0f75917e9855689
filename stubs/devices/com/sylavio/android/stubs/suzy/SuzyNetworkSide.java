// Stands in for the network side of a Suzy device (see SuzyDevice): a real peer on loopback. While
// on a network it announces itself every second on UDP to 127.0.0.1:9595 and accepts the app on a
// TCP port: plain while it holds no TLS key, TLS-PSK (Bouncy Castle's crypto.tls server, identity
// "suzy", the key the app set with 0x010A as PSK, suite 0x008D, TLS 1.2) once it holds one.
package com.sylavio.android.stubs.suzy;

import org.bouncycastle.crypto.tls.CipherSuite;
import org.bouncycastle.crypto.tls.PSKTlsServer;
import org.bouncycastle.crypto.tls.ProtocolVersion;
import org.bouncycastle.crypto.tls.TlsPSKIdentityManager;
import org.bouncycastle.crypto.tls.TlsServerProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class SuzyNetworkSide {
    /** The port the app listens on for announcements. */
    static final int ANNOUNCE_PORT = 9595;

    private final SuzyDevice device;
    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private final List<Link> links = new ArrayList<>();
    private ServerSocket server;
    private Thread announcer;
    private int port;

    SuzyNetworkSide(SuzyDevice device) {
        this.device = device;
    }

    synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            try {
                server.bind(new InetSocketAddress(loopback, port));
            } catch (IOException taken) {
                server.bind(new InetSocketAddress(loopback, 0));
            }
            port = server.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("Suzy stand-in cannot listen", e);
        }
        ServerSocket listening = server;
        Thread acceptor = new Thread(() -> accept(listening), "suzy-accept-" + device.getMac());
        acceptor.setDaemon(true);
        acceptor.start();
        announcer = new Thread(() -> announce(listening), "suzy-announce-" + device.getMac());
        announcer.setDaemon(true);
        announcer.start();
    }

    synchronized void stop() {
        if (server == null) {
            return;
        }
        close(server);
        server = null;
        announcer.interrupt();
        for (Link link : new ArrayList<>(links)) {
            link.close();
        }
        links.clear();
    }

    synchronized int port() {
        return port;
    }

    synchronized int linkCount() {
        return links.size();
    }

    synchronized boolean hasTlsLink() {
        for (Link link : links) {
            if (link.tls) {
                return true;
            }
        }
        return false;
    }

    private void announce(ServerSocket listening) {
        try (DatagramSocket socket = new DatagramSocket()) {
            while (!listening.isClosed()) {
                byte[] text = device.announcement(loopback.getHostAddress(), listening.getLocalPort()).getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(text, text.length, loopback, ANNOUNCE_PORT));
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private void accept(ServerSocket listening) {
        while (!listening.isClosed()) {
            try {
                Socket socket = listening.accept();
                Link link = new Link(socket, device.wantsTls());
                synchronized (this) {
                    if (server != listening) {
                        link.close();
                        return;
                    }
                    links.add(link);
                }
                Thread reader = new Thread(() -> serve(link), "suzy-link-" + device.getMac());
                reader.setDaemon(true);
                reader.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Reads request frames as their opcodes define them and writes each reply in one write. */
    private void serve(Link link) {
        try {
            InputStream in = link.socket.getInputStream();
            OutputStream out = link.socket.getOutputStream();
            if (link.tls) {
                TlsServerProtocol protocol = new TlsServerProtocol(in, out, new SecureRandom());
                protocol.accept(new PskServer(device.getTlsKey()));
                in = protocol.getInputStream();
                out = protocol.getOutputStream();
            }
            String peer = link.socket.getInetAddress().getHostAddress();
            byte[] buffer = new byte[0];
            byte[] chunk = new byte[512];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer = Arrays.copyOf(buffer, buffer.length + n);
                System.arraycopy(chunk, 0, buffer, buffer.length - n, n);
                int length;
                while ((length = SuzyDevice.frameLength(buffer, buffer.length)) > 0 && buffer.length >= length) {
                    out.write(device.answer(Arrays.copyOf(buffer, length), peer));
                    out.flush();
                    buffer = Arrays.copyOfRange(buffer, length, buffer.length);
                }
            }
        } catch (IOException dropped) {
            // the app went away, or the handshake failed
        } finally {
            link.close();
            synchronized (this) {
                links.remove(link);
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private static final class Link {
        final Socket socket;
        final boolean tls;

        Link(Socket socket, boolean tls) {
            this.socket = socket;
            this.tls = tls;
        }

        void close() {
            SuzyNetworkSide.close(socket);
        }
    }

    /** The device's TLS-PSK server: one identity, one suite. */
    private static final class PskServer extends PSKTlsServer {
        PskServer(String key) {
            super(new TlsPSKIdentityManager() {
                @Override
                public byte[] getHint() {
                    return null;
                }

                @Override
                public byte[] getPSK(byte[] identity) {
                    return "suzy".equals(new String(identity, StandardCharsets.US_ASCII)) ? key.getBytes(StandardCharsets.US_ASCII) : null;
                }
            });
        }

        @Override
        protected int[] getCipherSuites() {
            return new int[]{CipherSuite.TLS_PSK_WITH_AES_256_CBC_SHA};
        }

        @Override
        protected ProtocolVersion getMaximumVersion() {
            return ProtocolVersion.TLSv12;
        }
    }
}
