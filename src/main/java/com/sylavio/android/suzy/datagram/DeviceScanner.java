/*
 * Turns UDP announcement strings from a UdpListener into the first SuzyDatagram whose MAC address
 * matches a requested one. observeDevice opens one shared listen stream on first use and keeps it
 * in pending while the subscription counter stays above zero. Each returned Single parses every
 * string, filters by MAC, fails after 20 seconds without a match and succeeds with one datagram.
 * When the last subscriber leaves, pending is cleared, so the next call opens a fresh stream.
 */
package com.sylavio.android.suzy.datagram;

import com.sylavio.android.ui.HexCodec;

import rx.Observable;

import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

public class DeviceScanner {

    private final UdpListener listener;

    /**
     * Shared upstream of announcement strings. It is null before the first call and again after
     * the last unsubscribe. While set, it is reused as is, whatever port a later call passes.
     */
    private Observable<String> pending;
    /**
     * Count of live subscriptions to Singles built on pending. It is reset to 0 only when a new
     * stream is opened.
     */
    private int subscriptions;

    public DeviceScanner(UdpListener listener) {
        this.listener = listener;
    }

    public rx.Single<SuzyDatagram> observeDevice(final String macAddress, final int port) {
        if (pending == null) {
            pending = listener.listen(port);
            subscriptions = 0;
        }

        // The timeout sits after the filter, so only matching datagrams count: with no match
        // within 20000 ms of subscribing, the Single fails with a TimeoutException. Parse errors
        // from the map also end it with an error.
        return pending
                .map(s -> parseAnnouncement(s))
                .filter(s -> macAddress.equalsIgnoreCase(s.getMacAddress()))
                .timeout(20000L, TimeUnit.MILLISECONDS)
                .take(1)
                .toSingle()
                .doOnSuccess(s -> timber.log.Timber.d("onDatagram: " + s))
                // Counted per subscription, because a retry subscribes the same Single again.
                .doOnSubscribe(() -> subscriptions++)
                .doOnUnsubscribe(() -> {
                    subscriptions--;
                    // Only the last unsubscribe drops the stream. With two subscriptions live, the
                    // first unsubscribe leaves the count at 1 and pending in place.
                    if (subscriptions == 0) {
                        pending = null;
                    }
                });
    }

    /**
     * Example: "AT+host:8080:mac" gives hostname "host", port 8080, firmware "unknown" and
     * encryption false. Fewer than three tokens throws NoSuchElementException, and a non-numeric
     * port throws NumberFormatException.
     */
    private SuzyDatagram parseAnnouncement(String s) {

        // A leading AT+ is skipped, then each of these characters separately splits tokens. The
        // order is hostname, port, MAC, then an optional firmware and an optional encryption flag.
        final StringTokenizer tokenizer = new StringTokenizer(s.startsWith("AT+") ? s.substring(3) : s, "+:;");
        final String hostname = tokenizer.nextToken();
        final int port = Integer.parseInt(tokenizer.nextToken());
        final String macAddress = HexCodec.formatMacAddress(tokenizer.nextToken());
        final String firmware = tokenizer.hasMoreElements() ? tokenizer.nextToken() : "unknown";
        // True only when a fifth token parses to 1. A missing token gives false, and a non-numeric
        // one throws.
        final boolean encryption = tokenizer.hasMoreElements() && Integer.parseInt(tokenizer.nextToken()) == 1;
        return new SuzyDatagram(hostname, port, macAddress, firmware, encryption);
    }
}
