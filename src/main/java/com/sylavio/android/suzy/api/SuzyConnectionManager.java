package com.sylavio.android.suzy.api;

import com.sylavio.android.suzy.connection.SocketConnection;
import com.sylavio.android.suzy.connection.TlsConnection;
import com.sylavio.android.suzy.cloudsync.ReadyState;
import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.api.protocol.Message;

import rx.Scheduler;
import rx.Single;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manages all conversations with Suzys.  This class simplifies the difficultites of
 * of sending messages over to Suzy and back.  Callers do not need to be aware of transport
 * specifics.
 * <p>
 * Transport specific operations are delegated to subclasses of {@link SocketConnection}
 */
public class SuzyConnectionManager extends BaseSuzyClient {

  private final Scheduler bleClient;
  /**
   * Keyed by MAC address. sendRequest and forceDisconnect look connections up by that key.
   */
  private final Map<String, SocketConnection> connections = Collections.synchronizedMap(new HashMap<>());
  /**
   * A single thread runs every request for every device, so replies are awaited one at a time and
   * a slow device delays the others.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  public SuzyConnectionManager(Scheduler bleClient) {
    this.bleClient = bleClient;
  }

  /**
   * @param suzy suzy object containing connection details
   * @return boolean indicating connection was successful. blows up on error
   */
  public rx.Observable<Boolean> connect(Suzy suzy) {
    // Each call creates a new connection object. On success the socket is stored under the
    // device's MAC address.
    return rx.Observable.just(createConnection(suzy))
        .switchMap(SocketConnection::connect)
        .doOnNext((rx.functions.Action1<SocketConnection>) socket -> connections.put(suzy.getMacAddress(), socket))
        .map(socket -> true)
        .doOnTerminate(() -> removeConnection(suzy))
        .doOnUnsubscribe(() -> removeConnection(suzy));
  }

  private SocketConnection createConnection(Suzy suzy) {
    SocketConnection connection;
    // TLS is used only when the device is ALL_READY. Every other state gets a plain
    // SocketConnection.
    if (suzy.getReadyState() == ReadyState.ALL_READY) {
      connection = new TlsConnection(suzy.getHostName(), "suzy", suzy.getTlsEncryptionKey(), bleClient);
    } else {
      connection = new SocketConnection(suzy.getHostName(), bleClient);
    }

    timber.log.Timber.d("Attempt connection for: " + suzy.getMacAddress() + " host: " + suzy.getHostName() + " encryptionState: " + suzy.getReadyState());

    return connection;
  }

  private SocketConnection removeConnection(Suzy suzy) {
    return connections.remove(suzy.getMacAddress());
  }

  /**
   * Sends a message to a connected Suzy and returns the parsed response.
   *
   * @param macAddress macaddress of suzy to send to
   * @param message    to parse
   * @param <T>        type of message
   * @return response of command which was sent to Suzy
   */
  public <T> Single<T> sendRequest(String macAddress, Message<T> message) {
    // The sequence is taken when the request is built, not when it runs, and the reply must echo
    // it back.
    int sequence = nextSequence();

    return Single.create((Single.OnSubscribe<T>) s -> {
      executor.execute(() -> {
        SocketConnection connection = connections.get(macAddress);
        if (connection != null) {
          try {
            T parsed = parseResponse(message, sequence, connection.sendRequest(sequence, message).toBlocking().value());
            s.onSuccess(parsed);
          } catch (Throwable e) {
            // A CommandFailedException reaches the caller without passing through onError. Every
            // other failure, including sequence and opcode mismatches, goes to connection.onError
            // first.
            if (!(e instanceof CommandFailedException)) {
              connection.onError(e);
            }
            s.onError(e);
          }
        } else {
          s.onError(new IllegalStateException("Suzy is not connected"));
        }
      });
    });
  }

  /**
   * Force closes a suzy's connection
   */
  public void forceDisconnect(String macAddress) {
    // Unknown addresses are only logged. For known ones, onError is called and the map entry is
    // left in place.
    if (!connections.containsKey(macAddress)) {
      timber.log.Timber.e("Force disconnection failed. " + macAddress + " is not connected.");
    } else {
      connections.get(macAddress).onError(new Exception("Client forcing disconnection"));
    }
  }
}
