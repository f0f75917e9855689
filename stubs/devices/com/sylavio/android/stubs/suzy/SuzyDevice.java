// Stands in for a Suzy device (the Wi-Fi hat the app sets up over BLE and then reaches on the local
// network), which tests and the start command cannot have. One device, two sides: on the network
// (SuzyNetworkSide: UDP announcements to 127.0.0.1:9595, plain TCP or TLS-PSK on loopback) and over
// BLE during setup (SuzyBleSide, through Robolectric's Bluetooth shadows). It keeps its own state
// and computes every reply from that state and the bytes the app sends (framing and opcodes as in
// shared/notes/suzy-device.md).
package com.sylavio.android.stubs.suzy;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SuzyDevice {
    public static final int HAT_UP = 0;
    public static final int HAT_MOVING = 1;
    public static final int HAT_DOWN = 2;

    /** Security types of a network it sees (0x0102): NONE=0, WEP=1, WPA=2, WPA2=3. */
    public static final int OPEN = 0;
    public static final int WPA2 = 3;

    private static final int ERROR_REPLY = 0xFF00;
    private static final int MAX_STREAMS = 2;
    private static final Map<String, SuzyDevice> DEVICES = new LinkedHashMap<>();

    // ---- static API (tests, start command) ----

    /**
     * A device already set up: on the network at once, announcing itself and accepting the app.
     * A device with this MAC that was stopped comes back with the state it had.
     */
    public static synchronized SuzyDevice start(String mac, String firmware) {
        SuzyDevice device = device(mac, firmware);
        if (device.joinedSsid == null) {
            device.joinedSsid = "Home";
        }
        device.powerOn();
        return device;
    }

    /**
     * A device fresh from the box: not on any network yet, present to BLE scans; it sees the
     * network ssid (WPA2) and joins it when the app sends the matching password over BLE (0x0103).
     */
    public static synchronized SuzyDevice startForSetup(String mac, String firmware, String ssid, String password) {
        SuzyDevice device = device(mac, firmware);
        device.joinedSsid = null;
        device.network.stop();
        device.addNetwork(ssid, WPA2, -48, password);
        device.powerOn();
        device.presentToScan();
        return device;
    }

    /** Switches every device off: links drop, announcements stop; each keeps its state. */
    public static synchronized void stop() {
        for (SuzyDevice device : DEVICES.values()) {
            device.powerOff();
        }
    }

    public static synchronized SuzyDevice get(String mac) {
        return DEVICES.get(mac.toLowerCase());
    }

    private static SuzyDevice device(String mac, String firmware) {
        String key = mac.toLowerCase().replace(":", "");
        SuzyDevice device = DEVICES.get(key);
        if (device == null) {
            device = new SuzyDevice(key, firmware);
            DEVICES.put(key, device);
        }
        return device;
    }

    // ---- state ----

    private final String mac;
    private String firmware;
    private final int hardwareMajor = 1;
    private final int hardwareMinor = 0;
    private final int serialNumber;
    private String name = "Suzy";
    private int hat = HAT_UP;
    private boolean soothing;
    private int volume = 50;
    private int brightness = 40;
    private int wakeUpTime = 7 * 60;
    private boolean autoSoothe;
    private byte[] advancedSettings = defaultAdvancedSettings();
    private int noiseLevel = 8;
    private int noiseCount = 4;
    private String eventUrl = "";
    private String eventVendor = "";
    private String tlsKey = "";
    private long clockEpoch = -1;
    private int clockStandardQuarters;
    private int clockDstQuarters;
    private long clockSetAtMillis;
    private final List<String> streams = new ArrayList<>();
    private int sampleRate;
    private final List<Network> networks = new ArrayList<>();
    private String joinedSsid;
    private boolean on;
    private final Download download = new Download();
    private final SuzyNetworkSide network = new SuzyNetworkSide(this);
    private SuzyBleSide ble;

    private SuzyDevice(String mac, String firmware) {
        this.mac = mac;
        this.firmware = firmware;
        this.serialNumber = Integer.parseInt(mac.substring(mac.length() - 4), 16);
    }

    // ---- getters and what a user does to the device ----

    /** Lower-case hex without separators, as it announces itself. */
    public String getMac() { return mac; }
    public synchronized String getFirmware() { return firmware; }
    public synchronized String getName() { return name; }
    public synchronized int getHatState() { return hat; }
    public synchronized boolean isSoothing() { return soothing; }
    public synchronized int getVolume() { return volume; }
    public synchronized int getBrightness() { return brightness; }
    public synchronized int getWakeUpTime() { return wakeUpTime; }
    public synchronized boolean isAutoSoothe() { return autoSoothe; }
    public synchronized byte[] getAdvancedSettings() { return advancedSettings.clone(); }
    public synchronized String getEventUrl() { return eventUrl; }
    public synchronized String getTlsKey() { return tlsKey; }
    /** Seconds since the epoch last set by the app (0x0009), or -1. */
    public synchronized long getClockEpoch() { return clockEpoch; }
    public synchronized int getClockOffsetQuarters() { return clockStandardQuarters + clockDstQuarters; }
    public synchronized int getStreamCount() { return streams.size(); }
    public synchronized String getJoinedSsid() { return joinedSsid; }
    public synchronized boolean isOn() { return on; }
    /** Whether the app holds a link to it now, and whether that link runs over TLS. */
    public boolean isLinked() { return network.linkCount() > 0; }
    public boolean isLinkedOverTls() { return network.hasTlsLink(); }
    public int getTcpPort() { return network.port(); }
    /** Its Bluetooth address (the MAC with colons), once presented to scans. */
    public synchronized String getBluetoothAddress() { return ble == null ? null : ble.address(); }

    /** The hat moved by hand: up stops soothing. */
    public synchronized void setHat(int state) {
        hat = state;
        if (state == HAT_UP) {
            soothing = false;
        }
    }

    public synchronized void setSoothing(boolean soothing) {
        this.soothing = soothing;
    }

    /** Another network it sees during setup (0x0102); password null for an open one. */
    public synchronized void addNetwork(String ssid, int security, int rssi, String password) {
        networks.removeIf(n -> n.ssid.equals(ssid));
        networks.add(new Network(ssid, security, rssi, password));
    }

    /** Makes it show up in the app's BLE scan (setup). */
    public synchronized void presentToScan() {
        if (ble == null) {
            ble = new SuzyBleSide(this);
        }
        ble.present();
    }

    synchronized void powerOn() {
        on = true;
        if (joinedSsid != null) {
            network.start();
        }
    }

    synchronized void powerOff() {
        on = false;
        network.stop();
    }

    /** The announcement it sends on UDP 9595: AT+host:port;mac;firmware;encrypted. */
    synchronized String announcement(String host, int port) {
        return "AT+" + host + ":" + port + ";" + mac + ";" + firmware + ";" + (tlsKey.isEmpty() ? 0 : 1);
    }

    synchronized boolean wantsTls() {
        return !tlsKey.isEmpty();
    }

    // ---- framing ----

    /**
     * The whole length of the request at the start of buf (u16 seq, u16 opcode, payload, CRLF) as
     * its opcode defines it, or -1 while too few bytes have come to tell. Unknown opcodes end at
     * the first CRLF.
     */
    static int frameLength(byte[] buf, int len) {
        if (len < 4) {
            return -1;
        }
        int payload;
        switch (u16(buf, 2)) {
            case 0x0201: case 0x0203: case 0x0205: case 0x0210: case 0x0215:
                payload = 1; break;
            case 0x0207: case 0x0017:
                payload = 2; break;
            case 0x0009:
                payload = 6; break;
            case 0x0209:
                payload = 23; break;
            case 0x020D:
                payload = 21; break;
            case 0x0007: case 0x010A:
                if (len < 5) return -1;
                payload = 1 + (buf[4] & 0xFF); break;
            case 0x0021:
                if (len < 5) return -1;
                int first = buf[4] & 0xFF;
                if (len < 6 + first) return -1;
                payload = 2 + first + (buf[5 + first] & 0xFF); break;
            case 0x0300:
                if (len < 28) return -1;
                payload = 24 + (buf[27] & 0xFF); break;
            case 0x0103:
                if (len < 37) return -1;
                payload = 33 + (buf[36] & 0xFF); break;
            case 0x0000: case 0x0003: case 0x0006: case 0x0100: case 0x0102: case 0x0105: case 0x0107:
            case 0x0200: case 0x0202: case 0x0204: case 0x0206: case 0x0208: case 0x020E: case 0x020F:
            case 0x0212: case 0x0213: case 0x0214: case 0x0216: case 0x0301: case 0x0302: case 0x0305:
                payload = 0; break;
            default:
                for (int i = 4; i + 1 < len; i++) {
                    if (buf[i] == '\r' && buf[i + 1] == '\n') return i + 2;
                }
                return -1;
        }
        return 4 + payload + 2;
    }

    /**
     * The reply frame to one request frame. peerHost is the app's address (TCP) or null over BLE;
     * an opcode this side does not serve gets the error reply (0xFF00, u16 1, u8 0).
     */
    synchronized byte[] answer(byte[] frame, String peerHost) {
        ByteBuffer in = ByteBuffer.wrap(frame, 0, frame.length - 2).order(ByteOrder.LITTLE_ENDIAN);
        int seq = in.getShort() & 0xFFFF;
        int opcode = in.getShort() & 0xFFFF;
        Reply out = new Reply();
        boolean served = peerHost != null ? answerNetwork(opcode, in, out, peerHost) : answerBle(opcode, in, out);
        if (!served) {
            out = new Reply().u16(1).u8(0);
            opcode = ERROR_REPLY;
        }
        return new Reply().u16(seq).u16(opcode).bytes(out.toBytes()).bytes(new byte[]{'\r', '\n'}).toBytes();
    }

    private boolean answerCommon(int opcode, ByteBuffer in, Reply out) {
        switch (opcode) {
            case 0x0000:
                out.u8(hardwareMajor).u8(hardwareMinor).lp(firmware).lp(tlsKey);
                return true;
            case 0x0006:
                byte[] text = name.getBytes(StandardCharsets.UTF_8);
                out.u8(text.length).bytes(text);
                return true;
            case 0x010A:
                tlsKey = lp(in);
                out.u8(1).u8(0).lp(tlsKey);
                return true;
            default:
                return false;
        }
    }

    private boolean answerNetwork(int opcode, ByteBuffer in, Reply out, String peer) {
        if (answerCommon(opcode, in, out)) {
            return true;
        }
        switch (opcode) {
            case 0x0007:
                name = lp(in);
                out.u8(1).u8(0).lp(name);
                return true;
            case 0x0009:
                clockEpoch = in.getInt() & 0xFFFFFFFFL;
                clockStandardQuarters = in.get();
                clockDstQuarters = in.get();
                clockSetAtMillis = System.currentTimeMillis();
                out.u8(1).u8(0).u32(clockEpoch).u8(clockStandardQuarters).u8(clockDstQuarters);
                return true;
            case 0x0216:
                out.u16(minutesUntilWakeUp());
                return true;
            case 0x0017:
                noiseLevel = in.get() & 0xFF;
                noiseCount = in.get() & 0xFF;
                out.u8(1).u8(0).u8(noiseLevel).u8(noiseCount);
                return true;
            case 0x0021:
                eventUrl = lp(in);
                eventVendor = lp(in);
                out.u8(1).u8(0);
                return true;
            case 0x0200:
                out.u8(volume);
                return true;
            case 0x0201:
                volume = in.get();
                out.u8(1).u8(0).u8(volume);
                return true;
            case 0x0202:
                out.u8(brightness);
                return true;
            case 0x0203:
                brightness = in.get();
                out.u8(1).u8(0).u8(brightness);
                return true;
            case 0x0204:
                out.u8(hat);
                return true;
            case 0x0205:
                int wanted = in.get() & 0xFF;
                if (wanted == HAT_UP || wanted == HAT_DOWN) {
                    setHat(wanted);
                    out.u8(1).u8(0).u8(hat);
                } else {
                    out.u8(0).u8(1).u8(hat);
                }
                return true;
            case 0x0206:
                out.u16(wakeUpTime);
                return true;
            case 0x0207:
                wakeUpTime = in.getShort() & 0xFFFF;
                out.u8(1).u8(0).u16(wakeUpTime);
                return true;
            case 0x0208:
                out.bytes(advancedSettings);
                return true;
            case 0x0209:
                in.get(advancedSettings = new byte[23]);
                out.u8(1).u8(0);
                return true;
            case 0x020F:
                out.u8(autoSoothe ? 1 : 0);
                return true;
            case 0x0210:
                autoSoothe = in.get() == 1;
                out.u8(1).u8(0).u8(autoSoothe ? 1 : 0);
                return true;
            case 0x0214:
                out.u8(soothing ? 1 : 0);
                return true;
            case 0x0215:
                boolean start = in.get() == 1;
                int error = !start ? 0 : hat != HAT_DOWN ? 1 : soothing ? 3 : 0;
                if (error == 0) {
                    soothing = start;
                }
                out.u8(error == 0 ? 1 : 0).u8(error).u8(soothing ? 1 : 0);
                return true;
            case 0x0212:
                out.u8(streams.contains(peer) ? 1 : 0).u8(streams.size()).u16(streams.isEmpty() ? 0 : sampleRate);
                return true;
            case 0x020D:
                return startStream(in, out, peer);
            case 0x020E:
                boolean removed = streams.remove(peer);
                out.u8(removed ? 1 : 0).u8(removed ? 0 : 1);
                return true;
            case 0x0213:
                int count = streams.size();
                streams.clear();
                out.u8(1).u8(0).u8(count);
                return true;
            case 0x0300:
                return download.start(in, out, peer);
            case 0x0301:
                download.progress(out);
                return true;
            case 0x0305:
                out.u8(download.check());
                return true;
            case 0x0302:
                boolean ok = download.check() == 3;
                out.u8(ok ? 1 : 0);
                if (ok) {
                    rebootInto(download.version());
                }
                return true;
            default:
                return false;
        }
    }

    private boolean answerBle(int opcode, ByteBuffer in, Reply out) {
        if (answerCommon(opcode, in, out)) {
            return true;
        }
        switch (opcode) {
            case 0x0100:
                out.bytes(mac.getBytes(StandardCharsets.US_ASCII));
                return true;
            case 0x0003:
                out.u16(serialNumber);
                return true;
            case 0x0102:
                out.u8(networks.size());
                for (Network n : networks) {
                    out.bytes(Arrays.copyOf(n.ssid.getBytes(StandardCharsets.UTF_8), 32)).u8(n.security).u8(n.rssi).u16(n.band);
                }
                return true;
            case 0x0103:
                byte[] ssidField = new byte[32];
                in.get(ssidField);
                String ssid = new String(ssidField, StandardCharsets.UTF_8).replace("\0", "");
                byte[] password = new byte[in.get() & 0xFF];
                in.get(password);
                Network network = networkNamed(ssid);
                // 3: no such network in range, 2: wrong password
                int error = network == null ? 3 : network.accepts(new String(password, StandardCharsets.UTF_8)) ? 0 : 2;
                out.u8(error == 0 ? 1 : 0).u8(error).bytes(ssidField);
                if (error == 0) {
                    joinedSsid = ssid;
                    if (on) {
                        this.network.start();
                    }
                }
                return true;
            case 0x0105:
                if (joinedSsid != null) {
                    out.u8(1).u8(0).bytes(joinedSsid.getBytes(StandardCharsets.UTF_8));
                } else {
                    out.u8(0).u8(1);
                }
                return true;
            case 0x0107:
                boolean left = joinedSsid != null;
                joinedSsid = null;
                this.network.stop();
                out.u8(left ? 1 : 0).u8(left ? 0 : 1);
                return true;
            default:
                return false;
        }
    }

    private Network networkNamed(String ssid) {
        for (Network n : networks) {
            if (n.ssid.equals(ssid)) {
                return n;
            }
        }
        return null;
    }

    private boolean startStream(ByteBuffer in, Reply out, String peer) {
        byte[] key = new byte[16];
        in.get(key);
        int port = in.getShort() & 0xFFFF;
        int rate = in.getShort() & 0xFFFF;
        int encrypted = in.get() & 0xFF;
        int error = encrypted == 1 && Arrays.equals(key, new byte[16]) ? 1
                : streams.contains(peer) ? 3
                : streams.size() >= MAX_STREAMS ? 2
                : !streams.isEmpty() && rate != sampleRate ? 4 : 0;
        if (error == 0) {
            streams.add(peer);
            sampleRate = rate;
        }
        out.u8(error == 0 ? 1 : 0).u8(error).u16(port).u16(rate).u8(encrypted);
        return true;
    }

    /** Minutes from the device's local time (clock set by the app) to the wake-up time. */
    private int minutesUntilWakeUp() {
        long epoch = clockEpoch < 0 ? System.currentTimeMillis() / 1000
                : clockEpoch + (System.currentTimeMillis() - clockSetAtMillis) / 1000;
        long local = epoch + (clockStandardQuarters + clockDstQuarters) * 15L * 60;
        int minuteOfDay = (int) ((local / 60) % (24 * 60));
        return (wakeUpTime - minuteOfDay + 24 * 60) % (24 * 60);
    }

    /** Drops its links and goes quiet for a moment, then comes back running version. */
    private void rebootInto(String version) {
        new Thread(() -> {
            try {
                Thread.sleep(300);
                synchronized (this) {
                    network.stop();
                    firmware = version;
                }
                Thread.sleep(700);
                synchronized (this) {
                    if (on && joinedSsid != null) {
                        network.start();
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }, "suzy-reboot").start();
    }

    private static byte[] defaultAdvancedSettings() {
        // version 1, idle fade 5; soothing 30 min, night (-1 = all night), wake-up 60 min
        return new Reply().u8(1).u8(5)
                .u16(30).u8(0).u8(0).u8(60).u8(40).u8(5)
                .u16(-1).u8(1).u8(1).u8(10).u8(20).u8(5)
                .u16(60).u8(-1).u8(2).u8(75).u8(75).u8(5).toBytes();
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    private static String lp(ByteBuffer in) {
        byte[] text = new byte[in.get() & 0xFF];
        in.get(text);
        return new String(text, StandardCharsets.UTF_8);
    }

    /** A little-endian reply body. */
    static final class Reply {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Reply u8(int v) { bytes.write(v); return this; }
        Reply u16(int v) { bytes.write(v); bytes.write(v >> 8); return this; }
        Reply u32(long v) { u16((int) v); return u16((int) (v >> 16)); }
        Reply bytes(byte[] b) { bytes.write(b, 0, b.length); return this; }
        Reply lp(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            return u8(b.length).bytes(b);
        }
        byte[] toBytes() { return bytes.toByteArray(); }
    }

    private static final class Network {
        final String ssid;
        final int security;
        final int rssi;
        final int band = 2400;
        final String password;

        Network(String ssid, int security, int rssi, String password) {
            this.ssid = ssid;
            this.security = security;
            this.rssi = rssi;
            this.password = password;
        }

        boolean accepts(String given) {
            return security == OPEN || given.equals(password);
        }
    }

    /** A firmware transfer (0x0300): the device pulls the file over HTTP from the app. */
    private final class Download {
        private boolean running;
        private boolean failed;
        private byte[] md5;
        private long size;
        private String fileName;
        private long received;
        private byte[] data;

        boolean start(ByteBuffer in, Reply out, String peer) {
            byte[] wantedMd5 = new byte[16];
            in.get(wantedMd5);
            long wantedSize = in.getInt() & 0xFFFFFFFFL;
            in.get(); // transfer type: HTTP
            int port = in.getShort() & 0xFFFF;
            String file = lp(in);
            int error = running ? 1 : file.indexOf('.') < 0 ? 2 : 0;
            out.u8(error == 0 ? 1 : 0).u8(error);
            if (error == 0) {
                running = true;
                failed = false;
                md5 = wantedMd5;
                size = wantedSize;
                fileName = file;
                received = 0;
                data = null;
                new Thread(() -> fetch("http://" + peer + ":" + port + "/" + file), "suzy-download").start();
            }
            return true;
        }

        private void fetch(String url) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            boolean ok = false;
            try {
                java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                try (java.io.InputStream body = http.getInputStream()) {
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = body.read(chunk)) > 0) {
                        got.write(chunk, 0, n);
                        synchronized (SuzyDevice.this) {
                            received = got.size();
                        }
                    }
                }
                ok = http.getResponseCode() == 200;
            } catch (Exception e) {
                ok = false;
            }
            synchronized (SuzyDevice.this) {
                running = false;
                failed = !ok;
                data = ok ? got.toByteArray() : null;
            }
        }

        /** s8 progress, u8 error: 0 while running, 1 (none in progress) when done, 3 failed. */
        void progress(Reply out) {
            if (running) {
                out.u8(size == 0 ? 0 : (int) Math.min(99, received * 100 / size)).u8(0);
            } else if (failed) {
                out.u8(size == 0 ? 0 : (int) Math.min(100, received * 100 / size)).u8(3);
            } else {
                out.u8(data != null ? 100 : 0).u8(1);
            }
        }

        /** 0 none, 1 downloading, 3 file ok, 4 MD5 differs, 5 size differs. */
        int check() {
            if (running) return 1;
            if (data == null) return 0;
            if (data.length != size) return 5;
            try {
                return Arrays.equals(MessageDigest.getInstance("MD5").digest(data), md5) ? 3 : 4;
            } catch (Exception e) {
                return 4;
            }
        }

        /** The version the file carries: in its name ("suzy-1.0.7.bin"), else in its text. */
        String version() {
            Pattern version = Pattern.compile("\\d+\\.\\d+\\.\\d+");
            Matcher inName = version.matcher(fileName);
            if (inName.find()) {
                return inName.group();
            }
            Matcher inText = version.matcher(new String(data, StandardCharsets.ISO_8859_1));
            return inText.find() ? inText.group() : firmware;
        }
    }
}
