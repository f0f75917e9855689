package com.sylavio.android.suzy.connection;

import i.e_2;
import i.h_2;
import i.k_2;
import j.a.a_2;

import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

import org.a.b.l.ap;
import org.a.b.l.f_2;
import org.a.b.l.g_2;
import org.a.b.l.y;
import org.a.b.l.z;

/**
 * Same address format and close handling as SocketConnection. The difference is that input and
 * output stay unset until the TLS layer over the socket reports it is ready.
 */
public class TlsConnection extends SocketConnection {
    private final String identity;
    private final String psk;

    public TlsConnection(String address, String identity, String psk, h_2 scheduler) {
        super(address, scheduler);
        this.identity = identity;
        this.psk = psk;

    }

    @Override
    public e_2<SocketConnection> connect() {
        return e_2.a((final k_2<? super SocketConnection> subscriber) -> {
            this.subscriber = subscriber;
            try {
                String remote = address.substring(0, address.indexOf(":"));
                String rport = address.substring(address.indexOf(":") + 1, address.length());
                int port = Integer.parseInt(rport);
                socket = new Socket(remote, port);
                ap protocol = new ap(socket.getInputStream(), socket.getOutputStream(), new SecureRandom());
                // The key bytes come from psk.getBytes(), which uses the platform default charset.
                org.a.b.l.h_2 pskIdentity = new org.a.b.l.h_2(identity, psk.getBytes());
                protocol.a(new y(pskIdentity) {
                    @Override
                    public void a(short alertLevel, short alertDescription, String message, Throwable cause) {
                        // A null message or cause is printed as an empty string.
                        a_2.a("notifyAlertRaised: " + g_2.b(alertLevel) + ", "
                                + f_2.b(alertDescription) + " "
                                + (message == null ? "" : message) + " "
                                + (cause == null ? "" : cause));
                    }

                    @Override
                    public void a(short alertLevel, short alertDescription) {
                        a_2.a("notifyAlertReceived: " + g_2.b(alertLevel) + ", "
                                + f_2.b(alertDescription));
                    }

                    @Override
                    public void a() throws IOException {
                        // super.a() runs first. The TLS streams then replace input and output
                        // before the subscriber gets the connection, so it never sees the raw
                        // socket streams.
                        super.a();
                        TlsConnection.this.input = protocol.o();
                        TlsConnection.this.output = protocol.n();
                        subscriber.a_(TlsConnection.this);
                    }

                    @Override
                    public int[] b() {
                        // PSK cipher suite id
                        return new int[]{141};
                    }

                    @Override
                    public z c() {
                        return z.d;
                    }
                });
            } catch (Exception e) {
                subscriber.a(e);
            }
        })
                .b(scheduler)
                .c(() -> close())
                .d(() -> close());
    }
}
