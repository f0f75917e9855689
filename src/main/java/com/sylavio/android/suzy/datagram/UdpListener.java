/*
 * Reads UDP datagrams on a port and exposes them as a shared stream of strings. On the given
 * scheduler, the stream opens the socket on first use, blocks for one packet, emits its text, and
 * repeats 500 ms after each completion. share() lets several subscribers use one upstream. A
 * subscription counter closes and clears the socket when the count returns to zero.
 */
package com.sylavio.android.suzy.datagram;

import rx.functions.Action1;
import rx.Observable;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.TimeUnit;

public class UdpListener {

    private final rx.Scheduler scheduler;

    /**
     * Shared by every stream from listen. It is created lazily in the receive step and closed when
     * the subscription count falls to zero.
     */
    private DatagramSocket socket;
    private int subscriptions;

    public UdpListener(rx.Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Observable<String> listen(final int port) {

        return Observable.just((Object) null)
                .map(o -> {
                    try {
                        if (socket == null) {
                            socket = new DatagramSocket(port);
                        }
                        // receive truncates a packet longer than 256 bytes to fit this buffer.
                        byte[] buffer = new byte[256];
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);

                        // Only the received length is copied, so unused buffer bytes never become
                        // trailing characters. The text is decoded with the platform default
                        // charset.
                        final byte[] data = new byte[packet.getLength()];
                        System.arraycopy(buffer, 0, data, 0, data.length);
                        final String datagram = new String(data);
                        return datagram;

                    } catch (Exception e) {
                        // Wraps checked exceptions, such as a receive on a socket closed by the
                        // last unsubscribe, so they reach subscribers as onError.
                        throw rx.exceptions.Exceptions.propagate(e);
                    }
                })
                .doOnNext((Action1<String>) datagram -> {
                    timber.log.Timber.d("UDP: " + datagram);
                })
                .repeatWhen(e -> e.delay(500, TimeUnit.MILLISECONDS))
                .subscribeOn(scheduler)
                .doOnSubscribe(() -> subscriptions++)
                .doOnUnsubscribe(() -> {
                    subscriptions--;
                    if (subscriptions == 0 && socket != null) {
                        socket.close();
                        socket = null;
                    }
                })
                .share();
    }
}
