package com.sylavio.android.suzy.api;

import com.sylavio.android.bluetooth.BleUuids;
import com.sylavio.android.suzy.api.protocol.Message;

import i.i_2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class SuzyBleClient {

  /**
   * Requests are written to the first characteristic. Replies arrive as notifications on the
   * second.
   */
  private static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("bb171001-2349-11e7-93ae-92361f002671");
  private static final UUID READ_CHARACTERISTIC_UUID = UUID.fromString("bb171002-2349-11e7-93ae-92361f002671");

  /** Emits the BLE connection once it is established. */
  private i.j.a_2<com.c.a.af> peripheral;
  private final i.k.b_2 subscriptions = new i.k.b_2();
  private i.j.a_2<Boolean> connected = i.j.a_2.b();
  private i.j.b_2<byte[]> incomingData = i.j.b_2.b();
  /**
   * Collects notification bytes until a CRLF-terminated reply is complete. It is shared by all
   * commands on this client.
   */
  private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  private final com.c.a.ac bleClient;
  private final String deviceAddress;

  public SuzyBleClient(com.c.a.ac bleClient, String deviceAddress) {
    this.bleClient = bleClient;
    this.deviceAddress = deviceAddress;
  }

  public i.e_2<Void> connect() {
    // A new peripheral is made only when there is none yet or when t() or u() reports true.
    // Otherwise the existing one is reused.
    if (peripheral == null || peripheral.t() || peripheral.u()) {
      subscriptions.a();
      peripheral = i.j.a_2.b();
      subscriptions.a(bleClient.a(deviceAddress).a(false).a((i.f_2) peripheral));
    }
    return peripheral.e(p -> null); // just propagate the events
  }

  public void disconnect() {
    subscriptions.a();
  }

  public i_2<byte[]> sendCommand(int sequence, Message<?> message) {
    // Notifications are subscribed on demand, the first time a command finds connected.c() false.
    if (!connected.c()) {
      subscribeToNotifications();
    }

    return connected.a(peripheral, (isConnected, peripheral) -> peripheral).c(connection -> {
      try {
        // The buffer is cleared before each command, so leftover bytes from an earlier reply
        // cannot prefix this one.
        buffer.reset();

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        LittleEndianOutputStream os = new LittleEndianOutputStream(data);

        // Frame layout: sequence and opcode as little-endian shorts, then the payload, then CRLF.
        // For example, sequence 5 and opcode 3 start with 05 00 03 00.
        os.writeShortPair(sequence, message.getOpcode());
        message.write(os);
        os.writeNewline();

        // The whole frame is written in 16-byte pieces. Its end is detected only by the trailing
        // CRLF.
        List<i.e_2<byte[]>> writes = splitIntoChunks(connection, data.toByteArray());

        j.a.a_2.a("Request: " + message.getClass().getName() + " id: " + message.getOpcode() + ", size: " + data.size() + ", writes: " + writes.size());

        return i.e_2.b(i.e_2.a(writes).a(ArrayList::new, (i.c.c_2<ArrayList, byte[]>) ArrayList::add), incomingData, (list, bytes) -> bytes);
      } catch (Throwable t) {
        return i.e_2.b(t);
      }
    }).e(1)
        .d(20, TimeUnit.SECONDS)
        .d();
  }

  private void subscribeToNotifications() {
    subscriptions.a(peripheral.c(connection -> connection.a(READ_CHARACTERISTIC_UUID))
        .b((i.c.b_2<i.e_2<byte[]>>) o -> {
          j.a.a_2.a("Registered for read notifications");
          connected.a_(true);
        })
        .c(bytes -> bytes)
        .b((i.c.b_2<byte[]>) bytes -> {
          try {
            buffer.write(bytes);

            byte[] bytes1 = buffer.toByteArray();

            j.a.a_2.a("Read " + bytes.length + " bytes, total = " + bytes1.length);

            // A reply counts as complete once the accumulated bytes end with CRLF. It is then
            // emitted as one array and the buffer is cleared.
            if (ByteArrayUtil.endsWith(bytes1, BaseSuzyClient.CRLF)) {
              j.a.a_2.a("Footer found. Emitting " + bytes1.length + " bytes");
              incomingData.a_(bytes1);
              buffer.reset();
            }
          } catch (Throwable t) {
            throw i.b.b_2.a(t);
          }
        })
        .a(i.c.d_2.a(), e -> {
          // A read error is passed to both incomingData and connected, so waiting commands and
          // later ones see it.
          incomingData.a(e);
          connected.a(e);
          j.a.a_2.a(e, "Error reading from Suzy BLE connection");
        }));
  }

  private List<i.e_2<byte[]>> splitIntoChunks(com.c.a.af connection, byte[] data) {
    List<i.e_2<byte[]>> writes = new ArrayList<>();

    // Writes go out in 16-byte pieces: 40 bytes become writes of 16, 16 and 8, and empty data
    // yields no writes.
    int CHUNK_SIZE = 16;
    for (int i = 0; i < data.length; i += CHUNK_SIZE) {
      byte[] copyOfRange = Arrays.copyOfRange(data, i, Math.min(data.length, i + CHUNK_SIZE));
      writes.add(connection.a(WRITE_CHARACTERISTIC_UUID, copyOfRange));
    }

    return writes;
  }

  public void bond() {
    // Bonding goes through the device object for deviceAddress, separately from the peripheral
    // used for commands.
    bleClient.a(deviceAddress).b().createBond();
  }

  public i_2<String> readDeviceName() {
    // This reads the BleUuids.firmwareRevision characteristic, not a dedicated name
    // characteristic.
    return readCharacteristic(BleUuids.firmwareRevision);
  }

  private i_2<String> readCharacteristic(UUID uuid) {
    // The characteristic bytes are decoded with the platform default charset.
    return peripheral.c(connection -> connection.b(uuid))
        .e(1)
        .e(bytes -> new String(bytes))
        .d();
  }
}
