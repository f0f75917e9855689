/*
 * Tests SuzyConnectionManager and SuzyCommands on the TCP protocol. connect() links to a device
 * config on loopback and stores any link error in linkError, which tests read to see the link
 * drop. Two tests use SuzyDevice, and one encodes a WifiConnectRequest into a byte array with no
 * socket at all. The last runs a hand-written peer thread on a ServerSocket to control exactly how
 * replies arrive. tearDown unsubscribes the link before stopping the device.
 */
package com.sylavio.android.suzy.api;

import static com.sylavio.android.suzy.feature.SuzyScreensHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sylavio.android.stubs.suzy.SuzyDevice;
import com.sylavio.android.suzy.api.protocol.Message;
import com.sylavio.android.suzy.cloudsync.AdvancedSettings;
import com.sylavio.android.suzy.cloudsync.DeviceConfigBuilder;
import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.device.control.HatStateResponse;
import com.sylavio.android.suzy.device.wifi.WifiConnectRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The wire rules every Suzy job rests on: framing, byte lengths of text, field order, the error
 * reply. Over plain TCP to the Suzy stand-in, or to a bare socket where the peer's timing matters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SuzyProtocolTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets its own connection
     * manager and no link is shared.
     */
    private final SuzyConnectionManager connection = new SuzyConnectionManager(Schedulers.io());
    private final SuzyCommands commands = new SuzyCommands(connection);
    /**
     * Set by the link's error callback; a non-null value means the link ended with an error.
     */
    private final AtomicReference<Throwable> linkError = new AtomicReference<>();
    private Subscription link;

    @After
    public void tearDown() {
        if (link != null) {
            link.unsubscribe();
        }
        SuzyDevice.stop();
    }

    @Test
    public void textAndSettingsCrossTheWireWhole() {
        SuzyDevice device = SuzyDevice.start("0a0b0c0d0e01", "1.0.6");
        connect(device.getMac(), device.getTcpPort());

        // a non-ASCII name: length prefix and buffer count bytes, and the name comes back whole
        assertEquals("Schlafzimmer Jürgen", commands.setName(device.getMac(), "Schlafzimmer Jürgen").toBlocking().value());
        assertEquals("Schlafzimmer Jürgen", device.getName());
        // Reading the name back from the device checks that the same bytes also decode whole.
        assertEquals("Schlafzimmer Jürgen", commands.getDeviceName(device.getMac()).toBlocking().value());

        // the device's soothing phase: brightness 60, volume 40 (bytes 6 and 7 of the 0x0208 reply)
        AdvancedSettings settings = commands.getSettings(device.getMac()).toBlocking().value();
        assertEquals(device.getAdvancedSettings()[6], settings.getSoothing().getBrightness());
        assertEquals(device.getAdvancedSettings()[7], settings.getSoothing().getVolume());
        // Writing back the unchanged settings must leave byte 6 at 60, so the field order survives
        // a read-then-write round trip.
        commands.setSettings(device.getMac(), settings).toBlocking().value();
        assertEquals(60, device.getAdvancedSettings()[6]);
    }

    @Test
    public void aNonAsciiSsidKeepsTheWifiRequestsFixedField() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The request is encoded straight into a LittleEndianOutputStream over a byte buffer, with
        // no connection needed.
        new WifiConnectRequest("Café", "pass").write(new LittleEndianOutputStream(out));
        byte[] bytes = out.toByteArray();
        assertEquals("32-byte SSID field, length byte, password", 32 + 1 + 4, bytes.length);
        // bytes[32] is the length byte right after the fixed 32-byte SSID field; 4 is the length
        // of "pass", giving 32 + 1 + 4 = 37 bytes.
        assertEquals(4, bytes[32]);
    }

    @Test
    public void errorReplyFailsTheRequestAndDropsTheLink() {
        SuzyDevice device = SuzyDevice.start("0a0b0c0d0e02", "1.0.6");
        connect(device.getMac(), device.getTcpPort());

        try {
            // The failure arrives as the cause of the RuntimeException that toBlocking throws,
            // which is why the cause is checked.
            connection.sendRequest(device.getMac(), new UnknownRequest()).toBlocking().value();
            fail("an error reply must fail the request");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ErrorCodeException);
        }
        // Both sides must show the drop: the link's error callback has fired and the device no
        // longer reports a link.
        until(() -> linkError.get() != null && !device.isLinked(), "the link drops");
        try {
            // Once the link has dropped, a new request must fail with IllegalStateException.
            commands.getConfig(device.getMac()).toBlocking().value();
            fail("a dropped link must not take requests");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void replyInPiecesIsReadToItsFooterAndStaleRepliesAreRefused() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back for connect; the
        // backlog is 1 because only one client connects.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String mac = "0A0B0C0D0E03";
            Thread device = new Thread(() -> {
                try (Socket socket = peer.accept()) {
                    InputStream in = socket.getInputStream();
                    OutputStream out = socket.getOutputStream();
                    // Each request is read as exactly 6 bytes; the inner loop keeps reading
                    // because read may return fewer bytes.
                    byte[] request = new byte[6];
                    // Two request/reply rounds: when i is 0 the first byte is echoed unchanged,
                    // and when i is 1 it is lowered by one.
                    for (int i = 0; i < 2; i++) {
                        int got = 0;
                        while (got < 6) got += in.read(request, got, 6 - got);
                        // the second request gets a reply carrying an earlier sequence number
                        request[0] -= i;
                        // hat state DOWN, its seq echoed, sent in two writes
                        out.write(new byte[]{request[0], request[1], 0x04});
                        out.flush();
                        // The pause between the two writes makes the reply arrive in separate
                        // reads, so the client must keep reading until the CR LF at the end.
                        Thread.sleep(300);
                        out.write(new byte[]{0x02, 0x02, '\r', '\n'});
                        out.flush();
                    }
                } catch (Exception ignored) {
                }
            });
            device.start();
            connect(mac, peer.getLocalPort());

            // getConfig yields the hat state, DOWN, which is decoded from the reply put together
            // from both writes.
            assertEquals("DOWN", commands.getConfig(mac).toBlocking().value().name());
            try {
                // The second round's lowered first byte makes this reply fail to match the
                // request.
                connection.sendRequest(mac, new HatStateResponse()).toBlocking().value();
                fail("a reply to another sequence number must be refused");
            } catch (RuntimeException e) {
                assertTrue(e.getCause() instanceof SequenceMismatchException);
            }
            // The mismatch also ends the link with an error.
            assertFalse(linkError.get() == null);
        }
    }

    private void connect(String mac, int port) {
        // The host name field carries host:port, while the mac given here is the key later
        // requests use.
        Suzy suzy = new DeviceConfigBuilder().setMacAddress(mac).setHostName(InetAddress.getLoopbackAddress().getHostAddress() + ":" + port).getConfig();
        AtomicReference<Boolean> up = new AtomicReference<>(false);
        // up takes each Boolean the link emits, and the wait returns once it is true.
        link = connection.connect(suzy).subscribe(up::set, linkError::set);
        until(up::get, "connected");
    }

    /** An opcode no Suzy serves. */
    private static final class UnknownRequest implements Message<Integer> {
        @Override
        public int getOpcode() {
            return 0x0999;
        }

        /**
         * The body is empty; only the opcode is needed to get the error reply.
         */
        @Override
        public void write(com.sylavio.android.suzy.api.LittleEndianOutputStream os) {
        }

        @Override
        public Integer read(com.sylavio.android.suzy.api.LittleEndianInputStream is) {
            // The request is expected to fail, so the value returned here is never checked.
            return 0;
        }
    }
}
