/*
 * Exchanges framed commands with one device over BLE. connect feeds the connection into the
 * peripheral subject. sendCommand encodes sequence, opcode, body and CRLF, writes them in 16-byte
 * chunks to one characteristic, and waits for the next complete frame. subscribeToNotifications
 * gathers notifications from another characteristic into the shared buffer until it ends in CRLF,
 * then publishes the frame on incomingData. connect must run before sendCommand or
 * readCharacteristic, since both read peripheral.
 */
package com.sylavio.android.suzy.api;

import com.sylavio.android.bluetooth.BleUuids;
import com.sylavio.android.suzy.api.protocol.Message;

import rx.Single;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class SuzyBleClient {

  private static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("bb171001-2349-11e7-93ae-92361f002671");
  private static final UUID READ_CHARACTERISTIC_UUID = UUID.fromString("bb171002-2349-11e7-93ae-92361f002671");

  /** Emits the BLE connection once it is established. */
  private rx.subjects.BehaviorSubject<com.polidea.rxandroidble.RxBleConnection> peripheral;
  private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
  private rx.subjects.BehaviorSubject<Boolean> connected = rx.subjects.BehaviorSubject.create();
  private rx.subjects.PublishSubject<byte[]> incomingData = rx.subjects.PublishSubject.create();
  /**
   * Shared by sendCommand, which resets it, and the notification handler, which appends to it
   * until a frame is complete.
   */
  private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  private final com.polidea.rxandroidble.RxBleClient bleClient;
  private final String deviceAddress;

  public SuzyBleClient(com.polidea.rxandroidble.RxBleClient bleClient, String deviceAddress) {
    this.bleClient = bleClient;
    this.deviceAddress = deviceAddress;
  }

  public rx.Observable<Void> connect() {
    // A new peripheral is made only when there is none yet or when hasThrowable() or hasCompleted() reports true.
    // Otherwise the existing one is reused.
    if (peripheral == null || peripheral.hasThrowable() || peripheral.hasCompleted()) {
      // Clearing unsubscribes the old connection first, so a stale connection no longer feeds the
      // subjects that replace it.
      subscriptions.clear();
      peripheral = rx.subjects.BehaviorSubject.create();
      connected = rx.subjects.BehaviorSubject.create();
      incomingData = rx.subjects.PublishSubject.create();
      subscriptions.add(bleClient.getBleDevice(deviceAddress).establishConnection(false).subscribe((rx.Observer) peripheral));
    }
    // Callers get one null for each connection emitted, plus the subject's error or completion,
    // but never the connection itself.
    return peripheral.map(p -> null); // just propagate the events
  }

  public void disconnect() {
    subscriptions.clear();
    if (peripheral != null) {
      // A completed subject makes the next connect() open a fresh connection.
      peripheral.onCompleted();
    }
  }

  public Single<byte[]> sendCommand(int sequence, Message<?> message) {
    // Notifications are subscribed on demand, the first time a command finds connected.hasValue() false.
    if (!connected.hasValue()) {
      subscribeToNotifications();
    }

    // Each true from connected is paired with the latest connection; take(1) keeps only the first
    // reply, and the 20-second timeout fails the Single when no frame arrives.
    return connected.withLatestFrom(peripheral, (isConnected, peripheral) -> peripheral).flatMap(connection -> {
      try {
        // Drops any partial frame left from an earlier exchange so it is not joined to this reply.
        buffer.reset();

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        LittleEndianOutputStream os = new LittleEndianOutputStream(data);

        os.writeShortPair(sequence, message.getOpcode());
        message.write(os);
        os.writeNewline();

        List<rx.Observable<byte[]>> writes = splitIntoChunks(connection, data.toByteArray());

        timber.log.Timber.d("Request: " + message.getClass().getName() + " id: " + message.getOpcode() + ", size: " + data.size() + ", writes: " + writes.size());

        // concat runs the chunk writes one after another and collect waits for all of them; zip
        // then pairs that with the next frame on incomingData, so the result is the reply bytes.
        return rx.Observable.zip(rx.Observable.concat(writes).collect(ArrayList::new, (rx.functions.Action2<ArrayList, byte[]>) ArrayList::add), incomingData, (list, bytes) -> bytes);
      } catch (Throwable t) {
        return rx.Observable.error(t);
      }
    }).take(1)
        .timeout(20, TimeUnit.SECONDS)
        .toSingle();
  }

  private void subscribeToNotifications() {
    subscriptions.add(peripheral.flatMap(connection -> connection.setupNotification(READ_CHARACTERISTIC_UUID))
        .doOnNext((rx.functions.Action1<rx.Observable<byte[]>>) o -> {
          timber.log.Timber.d("Registered for read notifications");
          connected.onNext(true);
        })
        .flatMap(bytes -> bytes)
        .doOnNext((rx.functions.Action1<byte[]>) bytes -> {
          try {
            buffer.write(bytes);

            byte[] received = buffer.toByteArray();

            timber.log.Timber.d("Read " + bytes.length + " bytes, total = " + received.length);

            // Frames split over several notifications keep accumulating until the total ends in CR
            // LF.
            if (ByteArrayUtil.endsWith(received, BaseSuzyClient.CRLF)) {
              timber.log.Timber.d("Footer found. Emitting " + received.length + " bytes");
              incomingData.onNext(received);
              buffer.reset();
            }
          } catch (Throwable t) {
            throw rx.exceptions.Exceptions.propagate(t);
          }
        })
        .subscribe(rx.functions.Actions.empty(), e -> {
          // A read failure errors both incomingData and connected, which fails any pending
          // sendCommand.
          incomingData.onError(e);
          connected.onError(e);
          timber.log.Timber.e(e, "Error reading from Suzy BLE connection");
        }));
  }

  private List<rx.Observable<byte[]>> splitIntoChunks(com.polidea.rxandroidble.RxBleConnection connection, byte[] data) {
    List<rx.Observable<byte[]>> writes = new ArrayList<>();

    int CHUNK_SIZE = 16;
    // For example, 40 bytes give writes of bytes 0–15, 16–31 and 32–39.
    for (int i = 0; i < data.length; i += CHUNK_SIZE) {
      byte[] copyOfRange = Arrays.copyOfRange(data, i, Math.min(data.length, i + CHUNK_SIZE));
      writes.add(connection.writeCharacteristic(WRITE_CHARACTERISTIC_UUID, copyOfRange));
    }

    return writes;
  }

  public void bond() {
    bleClient.getBleDevice(deviceAddress).getBluetoothDevice().createBond();
  }

  public Single<String> readFirmwareRevision() {
    return readCharacteristic(BleUuids.firmwareRevision);
  }

  private Single<String> readCharacteristic(UUID uuid) {
    return peripheral.flatMap(connection -> connection.readCharacteristic(uuid))
        .take(1)
        .map(bytes -> new String(bytes))
        .toSingle();
  }
}
