package com.sylavio.android.suzy.datagram;

import i.c.b_2;
import i.e_2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.TimeUnit;

/**
 * One socket is shared by every subscriber of this listener. It is opened lazily and closed when
 * the last one leaves.
 */
public class UdpListener {

    private final i.h_2 scheduler;

    private DatagramSocket socket;
    private int subscriptions;

    public UdpListener(i.h_2 scheduler) {
        this.scheduler = scheduler;
    }

    public e_2<String> listen(final int port) {

        return e_2.c((Object) null)
                .e(o -> {
                    try {
                        // The port is only used when no socket is open. While one is open, later
                        // callers read from it whatever port they pass.
                        if (socket == null) {
                            socket = new DatagramSocket(port);
                        }
                        // Anything past 256 bytes in a datagram is dropped by receive, so longer
                        // announcements arrive cut short.
                        byte[] buffer = new byte[256];
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);

                        // Only the bytes actually received are decoded. Example: a 40-byte
                        // datagram gives a 40-character buffer, not 256.
                        final byte[] data = new byte[packet.getLength()];
                        System.arraycopy(buffer, 0, data, 0, data.length);
                        // Decodes with the platform default charset.
                        final String datagram = new String(data);
                        return datagram;

                    } catch (Exception e) {
                        throw i.b.b_2.a(e);
                    }
                })
                .b((b_2<String>) datagram -> {
                    j.a.a_2.a("UDP: " + datagram);
                })
                .g(e -> e.c(500, TimeUnit.MILLISECONDS))
                .b(scheduler)
                .b(() -> subscriptions++)
                .d(() -> {
                    subscriptions--;
                    // Clearing the field lets the next subscriber open a fresh socket.
                    if (subscriptions == 0 && socket != null) {
                        socket.close();
                        socket = null;
                    }
                })
                .o();
    }
}
