/*
 * Keeps SocketConnection's connect contract but runs over TLS 1.2 with a pre-shared key, using the
 * Bouncy Castle TLS client. The handshake runs inside connect on scheduler. Only when it completes
 * are input and output switched to the decrypted TLS streams and the connection emitted, so
 * sendRequest and readResponse work unchanged on top. identity and psk are fixed at construction.
 */
package com.sylavio.android.suzy.connection;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import timber.log.Timber;

import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

import org.bouncycastle.crypto.tls.TlsClientProtocol;
import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.AlertLevel;
import org.bouncycastle.crypto.tls.PSKTlsClient;
import org.bouncycastle.crypto.tls.ProtocolVersion;

public class TlsConnection extends SocketConnection {
    private final String identity;
    /**
     * Turned into key bytes with getBytes, which uses the platform default charset.
     */
    private final String psk;

    public TlsConnection(String address, String identity, String psk, Scheduler scheduler) {
        super(address, scheduler);
        this.identity = identity;
        this.psk = psk;

    }

    @Override
    public Observable<SocketConnection> connect() {
        return Observable.create((final Subscriber<? super SocketConnection> subscriber) -> {
            this.subscriber = subscriber;
            try {
                // Address parsing matches SocketConnection.connect: the text before the first
                // colon is the host and the rest is the port.
                String remote = address.substring(0, address.indexOf(":"));
                String rport = address.substring(address.indexOf(":") + 1, address.length());
                int port = Integer.parseInt(rport);
                socket = new Socket(remote, port);
                // The protocol reads and writes the raw socket streams, which callers never get;
                // close later closes the TLS streams and then the socket.
                TlsClientProtocol protocol = new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream(), new SecureRandom());
                org.bouncycastle.crypto.tls.BasicTlsPSKIdentity pskIdentity = new org.bouncycastle.crypto.tls.BasicTlsPSKIdentity(identity, psk.getBytes());
                // Blocks until the handshake finishes or fails; a failure throws here and reaches
                // the subscriber through onError.
                protocol.connect(new PSKTlsClient(pskIdentity) {
                    @Override
                    public void notifyAlertRaised(short alertLevel, short alertDescription, String message, Throwable cause) {
                        Timber.d("notifyAlertRaised: " + AlertLevel.getText(alertLevel) + ", "
                                + AlertDescription.getText(alertDescription) + " "
                                + (message == null ? "" : message) + " "
                                + (cause == null ? "" : cause));
                    }

                    @Override
                    public void notifyAlertReceived(short alertLevel, short alertDescription) {
                        Timber.d("notifyAlertReceived: " + AlertLevel.getText(alertLevel) + ", "
                                + AlertDescription.getText(alertDescription));
                    }

                    @Override
                    public void notifyHandshakeComplete() throws IOException {
                        // super.notifyHandshakeComplete() runs first. The TLS streams then replace input and output
                        // before the subscriber gets the connection, so it never sees the raw
                        // socket streams.
                        super.notifyHandshakeComplete();
                        TlsConnection.this.input = protocol.getInputStream();
                        TlsConnection.this.output = protocol.getOutputStream();
                        subscriber.onNext(TlsConnection.this);
                    }

                    // Only one suite is offered, so the handshake fails unless the server accepts
                    // it.
                    @Override
                    public int[] getCipherSuites() {
                        // PSK cipher suite id
                        return new int[]{141};
                    }

                    // A server offering only a version below TLS 1.2 is refused.
                    @Override
                    public ProtocolVersion getMinimumVersion() {
                        return ProtocolVersion.TLSv12;
                    }
                });
            } catch (Exception e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(scheduler)
                .doOnTerminate(() -> close())
                .doOnUnsubscribe(() -> close());
    }
}
