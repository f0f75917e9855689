/*
 * Drives the device setup screens by wiring view events and setup-flow streams together in attach.
 * It bonds and connects over Bluetooth to the device the user picks, then reads its details and
 * sends Wi-Fi credentials. It then waits for the device to announce itself over UDP, stores it for
 * the signed-in account and may install a TLS key. selectedDevice is the shared state:
 * bondAndConnect sets it, disconnect clears it, and the Wi-Fi search, add and TLS steps read its
 * address. Every subscription goes through addResumeSubscription, and unsubscribePaused also drops
 * the Bluetooth connection.
 */
package com.sylavio.android.suzy.feature.setup;

import android.bluetooth.BluetoothDevice;

import com.sylavio.android.bluetooth.BondStateMonitor;
import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.feature.setup.SetupException;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.core.feature.setup.SetupStateException;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.suzy.api.ConnectionManager;
import com.sylavio.android.suzy.api.DeviceApi;
import com.sylavio.android.suzy.device.control.BatteryLevelResponse;
import com.sylavio.android.suzy.device.control.DeviceInfoResponse;
import com.sylavio.android.suzy.device.control.SerialNumberResponse;
import com.sylavio.android.suzy.device.wifi.WifiConnectRequest;
import com.sylavio.android.suzy.device.wifi.WifiConnectResponse;
import com.sylavio.android.suzy.device.wifi.WifiConnectedSsidRequest;
import com.sylavio.android.suzy.device.wifi.WifiDeleteRequest;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;
import com.sylavio.android.suzy.cloudsync.DeviceConfigBuilder;
import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.cloudsync.SuzyRepository;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;
import com.sylavio.android.suzy.datagram.SuzyDatagram;
import com.sylavio.android.suzy.datagram.DeviceScanner;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;

import rx.Subscription;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SetupPresenter extends SubscriptionPresenter<SetupPresenter.SetupView> {
  /**
   * Service UUID that the view scans for whenever the setup flow signals a step back.
   */
  static final private UUID setupServiceUuid = java.util.UUID.fromString("bb171000-2349-11e7-93ae-92361f002671");

  private final AuthManager account;
  private final SuzyManager suzyRepository;
  private final ConnectionManager suzyGateway;
  private final DeviceApi suzyApi;
  private final SuzyRepository certificateStore;
  private final BluetoothStateMonitor connectionMonitor;
  private final BondStateMonitor bluetoothBondManager;
  private final DeviceScanner udpListener;

  private final SetupFlow setupSession;

  private final FirmwareCompatibility tlsChecker;

  private final SuzyTracker eventTracker;

  private final rx.Scheduler scheduler;

  /**
   * Device currently being set up. It is null until bondAndConnect runs, and null again after
   * disconnect or a Bluetooth error.
   */
  private BluetoothDevice selectedDevice;

  public SetupPresenter(
    SetupFlow setupSession,
    AuthManager account,
    SuzyManager suzyRepository,
    ConnectionManager suzyGateway,
    DeviceApi suzyApi,
    SuzyRepository certificateStore,
    BluetoothStateMonitor connectionMonitor,
    BondStateMonitor bluetoothBondManager,
    DeviceScanner udpListener,
    FirmwareCompatibility tlsChecker,
    SuzyTracker eventTracker,
    rx.Scheduler scheduler
  ) {
    this.setupSession = setupSession;
    this.account = account;
    this.suzyRepository = suzyRepository;
    this.suzyGateway = suzyGateway;
    this.suzyApi = suzyApi;
    this.certificateStore = certificateStore;
    this.connectionMonitor = connectionMonitor;
    this.bluetoothBondManager = bluetoothBondManager;
    this.udpListener = udpListener;
    this.tlsChecker = tlsChecker;
    this.eventTracker = eventTracker;
    this.scheduler = scheduler;
  }

  @Override
  public void attach(SetupView view) {
    // Starts each attach with no chosen device, so a stale selection cannot feed the Wi-Fi search
    // or add steps.
    selectedDevice = null;

    addResumeSubscription(view
      .observeHelpUrls()
      .subscribe(view::showHelp)
    );

    addResumeSubscription(setupSession
      .observeActionUpdates()
      .subscribe(ev -> view.refreshPageActions())
    );

    addResumeSubscription(view
      .observeSetupEvents()
      .subscribe(setupSession::emitAction)
    );

    addResumeSubscription(setupSession
      .observeBack()
      .subscribe(ev -> view.scanForServiceUuid(setupServiceUuid))
    );

    addResumeSubscription(view
      .observeBluetoothScan()
      .subscribe(s -> {
        // Scan outcomes arrive as Notifications, so errors are handled as values here: an empty
        // list shows the no-results page, SetupException a connection error, SetupStateException a
        // timeout error and anything else a generic error.
        if (s.isOnNext()) {
          List<DeviceConnectionRequest> requests = s.getValue();
          setupSession.setDevices(requests);
          if (requests.isEmpty()) {
            view.showNoBluetoothResults();
          } else {
            view.showBluetoothResults();
          }
        } else if (s.isOnError()) {
          Throwable ex = s.getThrowable();
          if (ex instanceof SetupException) {
            view.showConnectionError();
          } else if (ex instanceof SetupStateException) {
            view.showTimeoutError();
          } else {
            view.showGenericError();
          }
        }
      })
    );

    addResumeSubscription(setupSession
      .openManualSetup()
      .subscribe(ev -> view.showSuzyUnavailable())
    );

    addResumeSubscription(setupSession
        .wifiSearch()
        .filter(ev -> selectedDevice != null)
        .subscribe(ev -> view.startWifiSearch(selectedDevice.getAddress()))
    );

    addResumeSubscription(view
      .observeWifiNetworks()
      .subscribe(s -> {
        if (s.isOnNext()) {
          WifiScanResponse response = s.getValue();
          // Logs the number of networks found (0 for an empty scan) before publishing the response
          // to the flow.
          eventTracker.logWifiSearchSuccess(response.getResults().size());
          setupSession.wifiResults().onNext(response);
          if (response.getResults().isEmpty()) {
            view.showNoWifiResults();
          } else {
            view.showWifiSearchResults();
          }
        } else if (s.isOnError()) {
          // A failed scan is shown to the user the same way as an empty one.
          eventTracker.logWifiSearchError(s.getThrowable().toString());
          view.showNoWifiResults();
        }
      })
    );

    addResumeSubscription(setupSession
      .observeWifiSsid()
      .subscribe(ev -> view.showWifiSearching())
    );

    addResumeSubscription(setupSession
        .observeDevice()
        .retry()
        .subscribe(request -> {
          view.showAddingSuzy();
          bondAndConnect(view, request);
        })
    );

    addResumeSubscription(addSuzy(view));

    addResumeSubscription(
      view
        .observeSetupStep()
        .filter(s -> s == SetupStep.BLUETOOTH_SEARCH_RESULTS)
        .subscribe(ev -> disconnect())
    );

    addResumeSubscription(connectionMonitor.observeState()
      .filter(isConnected -> !isConnected)
      .subscribe(ev -> view.showConnectionError())
    );
  }

  @Override
  public void unsubscribePaused() {
    super.unsubscribePaused();
    // Tearing down always disconnects the selected device.
    disconnect();
  }

  /**
   * Clears selectedDevice before asking the gateway to disconnect, so a second call is a no-op;
   * nothing happens when no device is selected.
   */
  private void disconnect() {
    if (selectedDevice != null) {
      String address = selectedDevice.getAddress();
      selectedDevice = null;
      suzyGateway.disconnect(address);
    }
  }

  /**
   * Records the chosen device, then feeds one connectAndBond stream to two subscribers. One reacts
   * only to its error as a lost connection; the other waits for the bond and confirms it by
   * reading the device name.
   */
  private void bondAndConnect(SetupView view, DeviceConnectionRequest request) {
    selectedDevice = request.getDevice();
    String address = selectedDevice.getAddress();

    // share() lets both subscribers below use a single connectAndBond run for this address instead
    // of starting two.
    rx.Observable<?> disconnected = suzyGateway
      .connectAndBond(address)
      .share();

    addResumeSubscription(
      disconnected
        .observeOn(scheduler)
        .subscribe(rx.functions.Actions.empty(), (th) -> {
          // This path clears the selection directly, without calling the gateway's disconnect, and
          // defers the UI change to runOnDisconnect.
          selectedDevice = null;
          eventTracker.logAddError("bluetooth-disconnected");
          view.runOnDisconnect(() -> {
            view.clearBluetoothState();
            view.showDisconnected();
          });
        })
    );

    // combineLatest emits only after the connection stream has produced an item. startWith seeds
    // the device's current bond state, so a device already BOND_BONDED passes as soon as the
    // connection emits, while an unbonded one waits for a bond broadcast for this address. A
    // bonded state must arrive within 10000 ms or timeout errors, and take(1) allows exactly one
    // name read.
    addResumeSubscription(
      rx.Observable.combineLatest(
        disconnected,
        bluetoothBondManager
          .observeBondState()
          .startWith(new BondStateMonitor.BondStateChange(
            request.getDevice(),
            request.getDevice().getBondState()
          ))
          .filter(state -> state.getDevice().getAddress().equals(address)),
        (ev, state) -> state
      )
        .filter(state -> state.getBondState() == BluetoothDevice.BOND_BONDED)
        .timeout(10000, TimeUnit.MILLISECONDS)
        .take(1)
        .flatMapSingle(ev -> suzyApi.getDeviceName(address))
        .observeOn(scheduler)
        .subscribe(
          (confirmation) -> view.runWhenBonded(() -> {
            view.clearBluetoothState();
            view.showBonded();
          }),
          (throwable) -> {
            // A timeout, a failed name read or a connection error lands here. A connection error
            // reaches both this handler and the one above, and only this one calls disconnect.
            eventTracker.logAddError("bond-failed");
            view.runWhenBondFails(() -> {
              view.clearBluetoothState();
              view.showDisconnected();
            });
            disconnect();
          })
    );
  }

  /**
   * Runs one add attempt for each password the flow emits, paired with the latest SSID; a password
   * sent before any SSID is dropped by withLatestFrom. The steps run in order: read details,
   * connect Wi-Fi (its result becomes the host name), store the config under the account uid,
   * configure TLS, disconnect. It reads selectedDevice's address, so bondAndConnect must have
   * chosen a device first.
   */
  private Subscription addSuzy(SetupView view) {
    return setupSession
      .passwordValues()
      .withLatestFrom(
        setupSession.observeWifiSsid(),
        (password, ssid) -> {
          // Shows the chosen network as soon as the credentials are formed, before any device
          // call.
          view.showSelectedWifi(ssid);
          return new WifiCredentials(password, ssid);
        }
      )
      .flatMapSingle(credentials -> fetchSuzyDetails(selectedDevice.getAddress())
        .flatMap(suzy -> connectWifi(selectedDevice.getAddress(), suzy.getMacAddress(), credentials)
          .map(name -> new DeviceConfigBuilder(suzy).setHostName(name).getConfig())
        )
      )
      .flatMapSingle(suzyConfig -> suzyRepository.addSuzy(account.getUid(), suzyConfig))
      .flatMapSingle(suzy -> configureTls(suzy))
      .doOnNext(
        suzy -> disconnect()
      )
      .observeOn(scheduler)
      .doOnError((Throwable err) -> {
        // On any failure the user gets a name prompt for the current SSID. Its callback shows the
        // failure, plus the disconnected page if the selection was cleared meanwhile. retry then
        // resubscribes, so the next password starts a fresh attempt instead of ending the stream.
        timber.log.Timber.e(err, "Error adding Suzy");
        view.showSuzyNamePrompt(
          setupSession.observeWifiSsid().getValue(),
          () -> {
            view.showSuzyAddFailed();
            if (selectedDevice == null) {
              view.showDisconnected();
            }
          }
        );
      })
      .retry()
      .subscribe(suzy -> {
        // Success is tracked by MAC, and the view clears Bluetooth state and shows the added
        // device once it is ready.
        eventTracker.logAddSuccess(suzy.getMacAddress());
        view.runOnSuzyReady(view::clearBluetoothState);
        view.runOnSuzyReady(() -> view.showSuzyAdded(suzy.getMacAddress()));
      });
  }

  /**
   * Reads run one after another: serial number as MAC, Bluetooth version, device info (firmware,
   * hardware, TLS key), serial number passed to setSerialNumber, then name. Each step starts a new
   * DeviceConfigBuilder from the previous config so earlier fields carry forward. Any failure is
   * logged as bluetooth-read-error.
   */
  private rx.Single<Suzy> fetchSuzyDetails(String address) {
    // The reads are chained with flatMap, so a failed read stops the chain and the later reads
    // never run.
    return suzyGateway
        .execute(address, new SerialNumberResponse())
        .map(macAddress ->
            new DeviceConfigBuilder().setMacAddress(macAddress).getConfig()
        )
        .flatMap(suzyConfig -> suzyGateway
            .readBluetoothVersion(address)
            .map(bluetoothVersion -> new DeviceConfigBuilder(suzyConfig).setBluetoothVersion(bluetoothVersion).getConfig()))
        .flatMap(suzyConfig -> suzyGateway
            .execute(address, new DeviceInfoResponse())
            .map(deviceInfo -> new DeviceConfigBuilder(suzyConfig)
                .setFirmwareVersion(deviceInfo.getFirmwareVersion())
                .setHardwareVersion(deviceInfo.getHardwareVersion())
                .setTlsEncryptionKey(deviceInfo.getEncryptionKey())
                .getConfig()
            )
      )
      .flatMap(suzyConfig -> suzyGateway
        .execute(address, new BatteryLevelResponse())
        .map(battery ->
          new DeviceConfigBuilder(suzyConfig)
            .setSerialNumber(battery)
            .getConfig()
        )
      )
      .flatMap(suzyConfig -> suzyApi
        .getDeviceName(address)
        .map(name ->
          new DeviceConfigBuilder(suzyConfig)
            .setName(name)
            .getConfig()
        )
      )
      .doOnError(this::logReadError);
  }

  /**
   * Devices that fail the supportsFirmware095Legacy check are returned unchanged. Otherwise TLS
   * setup is best effort: any error falls back to the original suzy, so adding never fails at this
   * step.
   */
  private rx.Single<Suzy> configureTls(Suzy suzy) {
    if (!tlsChecker.supportsFirmware095Legacy(suzy)) {
      return rx.Single.just(suzy);
    }

    final String macAddress = suzy.getMacAddress();

    // A key generated for the MAC is sent through setSecurityKey and then stored as the TLS key.
    // Success and failure are both tracked under "bluetooth" with the MAC.
    return certificateStore
      .generateKey(macAddress)
      .flatMap(cert -> suzyApi.setSecurityKey(selectedDevice.getAddress(), cert))
      .map(cert -> new DeviceConfigBuilder(suzy)
        .setTlsEncryptionKey(cert)
        .getConfig()
      )
      .doOnError(err -> {
        timber.log.Timber.e(err, "Error configuring TLS");
        eventTracker.logTlsSetupError(macAddress, "bluetooth", err.toString());
      })
      .doOnSuccess(config -> {
        eventTracker.logTlsSetupSuccess(macAddress, "bluetooth");
      })
      .onErrorResumeNext(rx.Single.just(suzy));
  }

  /**
   * Shared by the detail reads and connectWifi so their failures are tracked under one label; the
   * Throwable itself is not recorded.
   */
  private void logReadError(Throwable error) {
    eventTracker.logAddError("bluetooth-read-error");
  }


  /**
   * Marks a Wi-Fi connect error code other than 1 or 255, which lets the error handler below skip
   * the read-error log.
   */
  private class WifiConnectException extends Exception {
    public WifiConnectException(String detailMessage) {
      super(detailMessage);
    }
  }

  /**
   * Resolves to the address from the device's UDP datagram, which addSuzy stores as the host name.
   * It first asks which network the device is on. The same SSID (case-insensitive, so Home matches
   * home) skips connecting with a synthetic success. Another SSID is deleted before connecting,
   * and no network leads to a direct connect.
   */
  private rx.Single<String> connectWifi(String address, String suzyId, WifiCredentials credentials) {
    return suzyGateway
      .execute(address, new WifiConnectedSsidRequest())
      .flatMap(network -> {
          if (network.isSuccess()) {
            if (credentials.ssid.equalsIgnoreCase(network.getSsid())) {
              timber.log.Timber.d("Already connected to chosen network");
              return rx.Single.just(new WifiConnectResponse(true, 0, network.getSsid()));
            } else {
              timber.log.Timber.d("Already connected to another network: " + network.getSsid());
              return suzyGateway
                .execute(address, new WifiDeleteRequest())
                .flatMap(deleted ->
                  suzyGateway.execute(address, new WifiConnectRequest(credentials.ssid, credentials.password))
                );
            }
          } else {
            timber.log.Timber.d("No connection to network");
            return suzyGateway.execute(address, new WifiConnectRequest(credentials.ssid, credentials.password));
          }
        }
      )
      .map(result -> {
        // Codes 1 and 255 are logged as ignored errors, and the flow still waits for the UDP
        // announcement. Any other code, for example 3, is logged and thrown as
        // WifiConnectException, which fails the add attempt.
        if (result.isSuccess()) {
          return null;
        } else {
          int code = result.getErrorCode();
          if (code == 1 || code == 255) {
            timber.log.Timber.d("Error " + code + " connecting to network. Wait for UDP confirmation");
            eventTracker.logAddIgnoredError("wifi-connection-failed-(" + code + ")");
            return null;
          } else {
            eventTracker.logAddError("wifi-connection-failed-(" + code + ")");
            throw rx.exceptions.Exceptions.propagate(new WifiConnectException("Connected to wifi failed: " + code));
          }
        }
      })
      .onErrorResumeNext(err -> {
        // A timeout becomes a null value so the UDP wait still runs. Other errors are rethrown,
        // and they are logged as read errors unless they are WifiConnectException.
        if (err instanceof TimeoutException) {
          timber.log.Timber.d("Timed out connecting to network. Wait for UDP confirmation");
          return rx.Single.just((Object) null);
        } else  if (err instanceof WifiConnectException) {
          // Pass through without logging
        } else {
          logReadError(err);
        }

        return rx.Single.error(err);
      })
      .flatMap(
        (ev) ->
          udpListener
            .observeDevice(suzyId, 9595)
            .map(SuzyDatagram::getAddress)
            .doOnError((rx.functions.Action1<Throwable>) err -> {
              // If observing the UDP announcement fails, the add attempt ends and is tracked as
              // udp-timeout.
              eventTracker.logAddError("udp-timeout");
            })
      );
  }

  private class WifiCredentials {
    String password, ssid;
    WifiCredentials(String password, String ssid) {
      this.password = password;
      this.ssid = ssid;
    }
  }

  /**
   * Screen operations the presenter drives; the runOn and runWhen methods take Runnables for the
   * view to run.
   */
  public interface SetupView {
    void showNoBluetoothResults();

    void showBluetoothResults();

    void showSuzyUnavailable();

    void showNoWifiResults();

    void showWifiSearchResults();

    void showWifiSearching();

    void startWifiSearch(String address);

    void scanForServiceUuid(UUID uuid);

    void showHelp(String url);

    rx.Observable<rx.Notification<List<DeviceConnectionRequest>>> observeBluetoothScan();

    rx.Observable<String> observeHelpUrls();

    rx.Observable<rx.Notification<WifiScanResponse>> observeWifiNetworks();

    rx.Observable<SetupStep> observeSetupStep();

    rx.Observable<SetupPage.Action> observeSetupEvents();

    /**
     * addSuzy passes a Runnable that shows the add failure and, when no device is selected, the
     * disconnected page.
     */
    void showSuzyNamePrompt(String name, Runnable showSuzyAddFailed);

    void showSuzyAddFailed();

    void showConnectionError();

    void showTimeoutError();

    void refreshPageActions();

    void showBonded();

    void showDisconnected();

    void showGenericError();

    void runWhenBonded(Runnable runnable);

    void runWhenBondFails(Runnable runnable);

    void clearBluetoothState();

    void runOnDisconnect(Runnable runnable);

    void showAddingSuzy();

    void runOnSuzyReady(Runnable runnable);

    void showSuzyAdded(String address);

    void showSelectedWifi(String selectedSSID);
  }
}
