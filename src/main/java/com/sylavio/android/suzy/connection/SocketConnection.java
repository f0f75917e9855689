package com.sylavio.android.suzy.connection;

import com.sylavio.android.suzy.api.BaseSuzyClient;
import com.sylavio.android.suzy.api.ByteArrayUtil;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;
import com.sylavio.android.ui.HexCodec;

import i.e_2;
import i.h_2;
import i.i_2;
import i.k_2;
import j.a.a_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Holds one socket and its streams. close() nulls them, so they are set only between a connect and
 * the next close.
 */
public class SocketConnection {
    final String address;
    final h_2 scheduler;
    k_2 subscriber;
    Socket socket;
    InputStream input;
    OutputStream output;

    public SocketConnection(String address, h_2 scheduler) {
        this.address = address;
        this.scheduler = scheduler;
    }

    public e_2<SocketConnection> connect() {
        return e_2.a((final k_2<? super SocketConnection> subscriber) -> {
            // Kept so onError can reach the latest connect's subscriber. Each new connect replaces
            // it.
            this.subscriber = subscriber;
            try {
                String remote = address.substring(0, address.indexOf(":"));
                String rport = address.substring(address.indexOf(":") + 1, address.length());
                int port = Integer.parseInt(rport);
                socket = new Socket(remote, port);
                input = socket.getInputStream();
                output = socket.getOutputStream();
                subscriber.a_(SocketConnection.this);
            } catch (Exception e) {
                subscriber.a(e);
            }
        })
                .b(scheduler)
                .c(() -> close())
                .d(() -> close());
    }

    public void onError(Throwable e) {
        // Does nothing until connect has been subscribed at least once.
        if (subscriber != null) {
            subscriber.a(e);
        }
    }

    void close() {
        // A second call returns here because the fields are nulled at the end. It is reached from
        // both hooks on connect.
        if (socket == null) {
            return;
        }
        a_2.a("Closing connection");
        // Each stream is closed in its own try, so a failure on one still closes the others.
        try {
            input.close();
        } catch (Throwable e) {
            a_2.a(e, "Error closing input");
        }
        try {
            output.close();
        } catch (Throwable e) {
            a_2.a(e, "Error closing output");
        }
        try {
            socket.close();
        } catch (Throwable e) {
            a_2.a(e, "Error closing socket");
        }
        socket = null;
        input = null;
        output = null;
    }

    public i_2<byte[]> sendRequest(int sequenceNumber, Message<?> commandFactory) {
        // Leftover bytes are skipped before writing, so an earlier reply can't be read as this
        // one's footer.
        return e_2.c(null)
                .b((Object o) -> skipAvailable())
                .b((Object o) -> {
                    try {
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        LittleEndianOutputStream stream = new LittleEndianOutputStream(byteStream);
                        a_2.a("Request: " + commandFactory.getClass().getName() + " id: " + commandFactory.getOpcode());
                        // Wire order is the sequence number and opcode, then the message body,
                        // then the newline.
                        stream.writeShortPair(sequenceNumber, commandFactory.getOpcode());
                        commandFactory.write(stream);
                        stream.writeNewline();
                        byte[] requestBytes = byteStream.toByteArray();
                        a_2.a("Writing: " + HexCodec.toHex(requestBytes));
                        output.write(requestBytes);
                    } catch (Throwable t) {
                        // Checked exceptions can't leave the lambda, so they are rethrown wrapped.
                        throw i.b.b_2.a(t);
                    }
                })
                .d((Object o) -> readResponse())
                .d();
    }

    // Drops any stale bytes left in the input stream before a new request.
    private void skipAvailable() {
        try {
            int available;
            // available() may report only part of what is buffered, so it loops until it reports
            // zero. An IOException ends skipping without error.
            while ((available = input.available()) > 0) {
                a_2.a("Skipping bytes: " + input.skip(available));
            }
        } catch (IOException e) {
        }
    }

    // Polls the input until the collected bytes end with the footer, then emits them without it.
    i_2<byte[]> readResponse() {
        // Shared across ticks, so bytes from earlier polls stay collected until the footer
        // arrives.
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        return e_2
                .a(0, 500, TimeUnit.MILLISECONDS)
                .a(scheduler)
                .c(i -> {
                    try {
                        byte[] buffer = new byte[32];
                        int readBytes;
                        // A read of 0 or -1 ends this tick with nothing emitted, and the next tick
                        // reads on.
                        while ((readBytes = input.read(buffer)) > 0) {
                            byteStream.write(buffer, 0, readBytes);
                            byte[] data = byteStream.toByteArray();
                            a_2.a("Read " + readBytes + " bytes, total = " + data.length);
                            // The whole collected buffer is checked, so a footer split across two
                            // reads is still found.
                            if (ByteArrayUtil.endsWith(data, BaseSuzyClient.CRLF)) {
                                int responseLength = data.length - BaseSuzyClient.CRLF.length;
                                a_2.a("Footer found. Emitting " + responseLength + " bytes");
                                byte[] responseData = Arrays.copyOf(data, responseLength);
                                return e_2.c(responseData);
                            }
                        }
                        return e_2.f();
                    } catch (Throwable t) {
                        return e_2.b(t);
                    }
                })
                .d(5000, TimeUnit.MILLISECONDS)
                .e(1)
                .d();
    }
}
