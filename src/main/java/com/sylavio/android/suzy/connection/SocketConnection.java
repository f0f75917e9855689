/*
 * Wraps a plain TCP socket to a device as RxJava streams. connect opens the socket on the given
 * scheduler and emits this object once; it must succeed before sendRequest, since sendRequest and
 * readResponse use the input and output fields it sets. Each request drops stale input, writes one
 * framed message and then polls the input until the response footer arrives. The connection stays
 * open until the connect stream errors, completes or is unsubscribed, and each of these calls
 * close.
 */
package com.sylavio.android.suzy.connection;

import com.sylavio.android.suzy.api.BaseSuzyClient;
import com.sylavio.android.suzy.api.ByteArrayUtil;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;
import com.sylavio.android.ui.HexCodec;

import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.Subscriber;
import timber.log.Timber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class SocketConnection {
    final String address;
    final Scheduler scheduler;
    /**
     * The connect subscriber, kept so that onError can end the connection from outside the connect
     * chain.
     */
    Subscriber subscriber;
    Socket socket;
    InputStream input;
    OutputStream output;

    public SocketConnection(String address, Scheduler scheduler) {
        this.address = address;
        this.scheduler = scheduler;
    }

    public Observable<SocketConnection> connect() {
        return Observable.create((final Subscriber<? super SocketConnection> subscriber) -> {
            this.subscriber = subscriber;
            try {
                // Splits address at the first colon: "host:8080" gives host "host" and port 8080.
                // An address with no colon or a non-numeric port throws here and is reported
                // through onError.
                String remote = address.substring(0, address.indexOf(":"));
                String rport = address.substring(address.indexOf(":") + 1, address.length());
                int port = Integer.parseInt(rport);
                // The Socket constructor blocks until connected, which is why the chain subscribes
                // on scheduler.
                socket = new Socket(remote, port);
                input = socket.getInputStream();
                output = socket.getOutputStream();
                // onCompleted is never called, so the connection stays open after this emission.
                subscriber.onNext(SocketConnection.this);
            } catch (Exception e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(scheduler)
                .doOnTerminate(() -> close())
                .doOnUnsubscribe(() -> close());
    }

    /**
     * An error pushed into the connect subscriber terminates that stream, which triggers close
     * through doOnTerminate; before connect is subscribed this does nothing.
     */
    public void onError(Throwable e) {
        if (subscriber != null) {
            subscriber.onError(e);
        }
    }

    /**
     * Repeat calls return at once because socket is set to null at the end. Each close is
     * attempted separately, so a failure closing one stream does not skip the others.
     */
    void close() {
        if (socket == null) {
            return;
        }
        Timber.d("Closing connection");
        try {
            input.close();
        } catch (Throwable e) {
            Timber.e(e, "Error closing input");
        }
        try {
            output.close();
        } catch (Throwable e) {
            Timber.e(e, "Error closing output");
        }
        try {
            socket.close();
        } catch (Throwable e) {
            Timber.e(e, "Error closing socket");
        }
        socket = null;
        input = null;
        output = null;
    }

    /**
     * Frame layout is the sequence number and opcode as a short pair, the message's own payload,
     * then a newline, sent in one write before waiting for the response. Checked exceptions are
     * wrapped by Exceptions.propagate so the Single errors. The write runs on the subscribing
     * thread; only the polling in readResponse moves to scheduler.
     */
    public Single<byte[]> sendRequest(int sequenceNumber, Message<?> commandFactory) {
        return Observable.just(null)
                .doOnNext((Object o) -> skipAvailable())
                .doOnNext((Object o) -> {
                    try {
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        LittleEndianOutputStream stream = new LittleEndianOutputStream(byteStream);
                        Timber.d("Request: " + commandFactory.getClass().getName() + " id: " + commandFactory.getOpcode());
                        stream.writeShortPair(sequenceNumber, commandFactory.getOpcode());
                        commandFactory.write(stream);
                        stream.writeNewline();
                        byte[] requestBytes = byteStream.toByteArray();
                        Timber.d("Writing: " + HexCodec.toHex(requestBytes));
                        output.write(requestBytes);
                    } catch (Throwable t) {
                        throw rx.exceptions.Exceptions.propagate(t);
                    }
                })
                .flatMapSingle((Object o) -> readResponse())
                .toSingle();
    }

    // Drops any stale bytes left in the input stream before a new request.
    private void skipAvailable() {
        try {
            int available;
            // An IOException ends the skipping silently and the request is still sent.
            while ((available = input.available()) > 0) {
                Timber.d("Skipping bytes: " + input.skip(available));
            }
        } catch (IOException e) {
        }
    }

    // Polls the input until the collected bytes end with the footer, then emits them without it.
    Single<byte[]> readResponse() {
        // The buffer lives outside the polling lambda, so bytes read on one tick are kept for
        // later ticks until the footer arrives.
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // Polls at once and then every 500 ms on scheduler; if no response is emitted within 5000
        // ms the Single fails with a timeout, and take(1) stops polling after the first response.
        return Observable
                .interval(0, 500, TimeUnit.MILLISECONDS)
                .observeOn(scheduler)
                .flatMap(i -> {
                    try {
                        byte[] buffer = new byte[32];
                        int readBytes;
                        // Reads up to 32 bytes at a time and checks the whole accumulated buffer
                        // for the footer after each chunk; read returning -1 at end of stream ends
                        // the tick with no item.
                        while ((readBytes = input.read(buffer)) > 0) {
                            byteStream.write(buffer, 0, readBytes);
                            byte[] data = byteStream.toByteArray();
                            Timber.d("Read " + readBytes + " bytes, total = " + data.length);
                            if (ByteArrayUtil.endsWith(data, BaseSuzyClient.CRLF)) {
                                // With a footer of length n, a 12-byte buffer ending in it yields
                                // 12 - n bytes.
                                int responseLength = data.length - BaseSuzyClient.CRLF.length;
                                Timber.d("Footer found. Emitting " + responseLength + " bytes");
                                byte[] responseData = Arrays.copyOf(data, responseLength);
                                return Observable.just(responseData);
                            }
                        }
                        return Observable.empty();
                    } catch (Throwable t) {
                        return Observable.error(t);
                    }
                })
                .timeout(5000, TimeUnit.MILLISECONDS)
                .take(1)
                .toSingle();
    }
}
