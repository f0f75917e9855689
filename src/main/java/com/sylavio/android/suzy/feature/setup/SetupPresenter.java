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
import com.sylavio.android.suzy.discovery.DeviceAdvertisement;
import com.sylavio.android.suzy.datagram.DeviceScanner;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;

import i.l;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SetupPresenter extends SubscriptionPresenter<SetupPresenter.SetupView> {
  /**
   * Passed to scanForServiceUuid on every scan request from the setup session.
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

  private final i.h_2 scheduler;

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
    i.h_2 scheduler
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
  public void bindView(SetupView view) {
    // Each new binding starts with no device, so an earlier binding's device is neither read nor
    // disconnected.
    selectedDevice = null;

    addResumeSubscription(view
      .observeSuzyName()
      .c(view::showErrorMessage)
    );

    addResumeSubscription(setupSession
      .observeConnecting()
      .c(ev -> view.showConnecting())
    );

    addResumeSubscription(view
      .observeSetupEvents()
      .c(setupSession::onSetupEvent)
    );

    addResumeSubscription(setupSession
      .observeScanRequests()
      .c(ev -> view.scanForServiceUuid(setupServiceUuid))
    );

    addResumeSubscription(view
      .observeBluetoothScan()
      .c(s -> {
        // One stream carries both outcomes: the first branch holds the device list, the second a
        // Throwable. An empty list shows the no-results step instead of an empty list.
        if (s.i()) {
          List<DeviceConnectionRequest> requests = s.c();
          setupSession.setDevices(requests);
          if (requests.isEmpty()) {
            view.showNoBluetoothResults();
          } else {
            view.showBluetoothResults();
          }
        } else if (s.g()) {
          Throwable ex = s.b();
          // SetupException maps to a connection error and SetupStateException to a timeout error.
          // Any other Throwable gets the generic error.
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
      .observeSuzyUnavailable()
      .c(ev -> view.showSuzyUnavailable())
    );

    addResumeSubscription(setupSession
        .observeDeviceFound()
        .b(ev -> selectedDevice != null)
        .c(ev -> view.showDeviceAddress(selectedDevice.getAddress()))
    );

    addResumeSubscription(view
      .observeWifiNetworks()
      .c(s -> {
        if (s.i()) {
          WifiScanResponse response = s.c();
          eventTracker.logWifiSearchSuccess(response.getResults().size());
          // The response goes to the session before the view changes step. The error branch also
          // shows the no-results step.
          setupSession.wifiScanSubject().a_(response);
          if (response.getResults().isEmpty()) {
            view.showNoWifiResults();
          } else {
            view.showWifiSearchResults();
          }
        } else if (s.g()) {
          eventTracker.logWifiSearchError(s.b().toString());
          view.showNoWifiResults();
        }
      })
    );

    addResumeSubscription(setupSession
      .observeWifiSsid()
      .c(ev -> view.showWifiSearching())
    );

    addResumeSubscription(setupSession
        .connectionRequests()
        .n()
        .c(request -> {
          view.showAddingSuzy();
          bondAndConnect(view, request);
        })
    );

    addResumeSubscription(addSuzy(view));

    // Going back to the Bluetooth results step drops the current connection so another device can
    // be picked.
    addResumeSubscription(
      view
        .observeSetupStep()
        .b(s -> s == SetupStep.BLUETOOTH_SEARCH_RESULTS)
        .c(ev -> disconnect())
    );

    addResumeSubscription(connectionMonitor.observeState()
      .b(isConnected -> !isConnected)
      .c(ev -> view.showConnectionError())
    );
  }

  @Override
  public void unsubscribePaused() {
    super.unsubscribePaused();
    // Pausing always disconnects the selected device.
    disconnect();
  }

  private void disconnect() {
    // selectedDevice is cleared before the gateway call. Repeated calls from pause, bond failure
    // and success therefore disconnect at most once per selection.
    if (selectedDevice != null) {
      String address = selectedDevice.getAddress();
      selectedDevice = null;
      suzyGateway.disconnect(address);
    }
  }

  private void bondAndConnect(SetupView view, DeviceConnectionRequest request) {
    // Stored first, because disconnect(), addSuzy and configureTls all read selectedDevice.
    selectedDevice = request.getDevice();
    String address = selectedDevice.getAddress();

    i.e_2<?> disconnected = suzyGateway
      .log(address)
      .o();

    addResumeSubscription(
      disconnected
        .a(scheduler)
        .a(i.c.d_2.a(), (th) -> {
          // A disconnect clears the selection, so the add-failure callback later shows the
          // disconnected state.
          selectedDevice = null;
          eventTracker.logAddError("bluetooth-disconnected");
          view.runOnDisconnect(() -> {
            view.clearBluetoothState();
            view.showDisconnected();
          });
        })
    );

    // Bond changes are combined with the disconnection stream. The address lambda keeps only
    // changes for this device, and a BondStateChange is built from the device's bond state at this
    // moment.
    addResumeSubscription(
      i.e_2.a(
        disconnected,
        bluetoothBondManager
          .observeBondState()
          .d(new BondStateMonitor.BondStateChange(
            request.getDevice(),
            request.getDevice().getBondState()
          ))
          .b(state -> state.getDevice().getAddress().equals(address)),
        (ev, state) -> state
      )
        .b(state -> state.getBondState() == BluetoothDevice.BOND_BONDED)
        .d(10000, TimeUnit.MILLISECONDS)
        .e(1)
        .d(ev -> suzyApi.getDeviceName(address))
        .a(scheduler)
        .a(
          (confirmation) -> view.runWhenBonded(() -> {
            view.clearBluetoothState();
            view.showBonded();
          }),
          (throwable) -> {
            // On bond failure the view update is queued before disconnect() clears the selection.
            eventTracker.logAddError("bond-failed");
            view.runWhenBondFails(() -> {
              view.clearBluetoothState();
              view.showDisconnected();
            });
            disconnect();
          })
    );
  }

  private l addSuzy(SetupView view) {
    return setupSession
      .observeWifiPassword()
      .a(
        setupSession.observeWifiSsid(),
        (password, ssid) -> {
          view.showSelectedWifi(ssid);
          // The constructor takes password before ssid. Both are Strings, so swapped arguments
          // would still compile.
          return new WifiCredentials(password, ssid);
        }
      )
      .d(credentials -> fetchSuzyDetails(selectedDevice.getAddress())
        .a(suzy -> connectWifi(selectedDevice.getAddress(), suzy.getMacAddress(), credentials)
          .c(name -> new DeviceConfigBuilder(suzy).setHostName(name).getConfig())
        )
      )
      .d(suzyConfig -> suzyRepository.addSuzy(account.getUid(), suzyConfig))
      .d(suzy -> configureTls(suzy))
      .b(
        suzy -> disconnect()
      )
      .a(scheduler)
      .a((Throwable err) -> {
        j.a.a_2.a(err, "Error adding Suzy");
        // The retry prompt is given the SSID currently held by the session. Its callback shows the
        // disconnected state only if the device was lost meanwhile.
        view.showSuzyNamePrompt(
          (String) setupSession.observeWifiSsid().v(),
          () -> {
            view.showSuzyAddFailed();
            if (selectedDevice == null) {
              view.showDisconnected();
            }
          }
        );
      })
      .n()
      .c(suzy -> {
        eventTracker.logAddSuccess(suzy.getMacAddress());
        view.runOnSuzyReady(view::clearBluetoothState);
        view.runOnSuzyReady(() -> view.showSuzyAdded(suzy.getMacAddress()));
      });
  }

  /**
   * Reads run one after another: serial number as MAC, Bluetooth version, device info (firmware,
   * hardware, TLS key), battery level passed to setRetryCount, then name. Each step starts a new
   * DeviceConfigBuilder from the previous config so earlier fields carry forward. Any failure is
   * logged as bluetooth-read-error.
   */
  private i.i_2<Suzy> fetchSuzyDetails(String address) {
    return suzyGateway
        .execute(address, new SerialNumberResponse())
        .c(macAddress ->
            new DeviceConfigBuilder().setMacAddress(macAddress).getConfig()
        )
        .a(suzyConfig -> suzyGateway
            .getAddress(address)
            .c(bluetoothVersion -> new DeviceConfigBuilder(suzyConfig).setBluetoothVersion(bluetoothVersion).getConfig()))
        .a(suzyConfig -> suzyGateway
            .execute(address, new DeviceInfoResponse())
            .c(deviceInfo -> new DeviceConfigBuilder(suzyConfig)
                .setFirmwareVersion(deviceInfo.getFirmwareVersion())
                .setHardwareVersion(deviceInfo.getHardwareVersion())
                .setTlsEncryptionKey(deviceInfo.getEncryptionKey())
                .getConfig()
            )
      )
      .a(suzyConfig -> suzyGateway
        .execute(address, new BatteryLevelResponse())
        .c(battery ->
          new DeviceConfigBuilder(suzyConfig)
            .setRetryCount(battery)
            .getConfig()
        )
      )
      .a(suzyConfig -> suzyApi
        .getDeviceName(address)
        .c(name ->
          new DeviceConfigBuilder(suzyConfig)
            .setName(name)
            .getConfig()
        )
      )
      .a(this::logReadError);
  }

  private i.i_2<Suzy> configureTls(Suzy suzy) {
    // Devices that fail supportsFirmware095Legacy are returned unchanged, without key generation.
    if (!tlsChecker.supportsFirmware095Legacy(suzy)) {
      return i.i_2.a(suzy);
    }

    final String macAddress = suzy.getMacAddress();

    // A key generated for the MAC is sent through setDeviceName and then stored as the TLS key.
    // Success and failure are both tracked under "bluetooth" with the MAC.
    return certificateStore
      .generateKey(macAddress)
      .a(cert -> suzyApi.setDeviceName(selectedDevice.getAddress(), cert))
      .c(cert -> new DeviceConfigBuilder(suzy)
        .setTlsEncryptionKey(cert)
        .getConfig()
      )
      .a(err -> {
        j.a.a_2.a(err, "Error configuring TLS");
        eventTracker.logTlsSetupError(macAddress, "bluetooth", err.toString());
      })
      .b(config -> {
        eventTracker.logTlsSetupSuccess(macAddress, "bluetooth");
      })
      .b(i.i_2.a(suzy));
  }

  private void logReadError(Throwable error) {
    eventTracker.logAddError("bluetooth-read-error");
  }


  /**
   * A distinct type lets the error handler in connectWifi skip re-logging failures already
   * tracked.
   */
  private class WifiConnectException extends Exception {
    public WifiConnectException(String detailMessage) {
      super(detailMessage);
    }
  }

  /**
   * If the device is already on the chosen SSID (case-insensitive), success is assumed. If it is
   * on another network, that network is deleted first. Otherwise it connects directly. Either way
   * the result is confirmed by the UDP advertisement.
   */
  private i.i_2<String> connectWifi(String address, String suzyId, WifiCredentials credentials) {
    return suzyGateway
      .execute(address, new WifiConnectedSsidRequest())
      .a(network -> {
          if (network.isConnected()) {
            if (credentials.ssid.equalsIgnoreCase(network.getSsid())) {
              j.a.a_2.a("Already connected to chosen network");
              // The response (true, 0, ssid) lets the already-connected case take the success
              // path.
              return i.i_2.a(new WifiConnectResponse(true, 0, network.getSsid()));
            } else {
              j.a.a_2.a("Already connected to another network: " + network.getSsid());
              return suzyGateway
                .execute(address, new WifiDeleteRequest())
                .a(deleted ->
                  suzyGateway.execute(address, new WifiConnectRequest(credentials.ssid, credentials.password))
                );
            }
          } else {
            j.a.a_2.a("No connection to network");
            return suzyGateway.execute(address, new WifiConnectRequest(credentials.ssid, credentials.password));
          }
        }
      )
      .c(result -> {
        if (result.isSuccess()) {
          return null;
        } else {
          int code = result.getErrorCode();
          // Codes 1 and 255 are tracked as ignored and do not end the flow; it goes on to wait for
          // the UDP advertisement.
          if (code == 1 || code == 255) {
            j.a.a_2.a("Error " + code + " connecting to network. Wait for UDP confirmation");
            eventTracker.logAddIgnoredError("wifi-connection-failed-(" + code + ")");
            return null;
          } else {
            eventTracker.logAddError("wifi-connection-failed-(" + code + ")");
            // Other codes were already tracked above, so the error handler passes this exception
            // through without logging it again.
            throw i.b.b_2.a(new WifiConnectException("Connected to wifi failed: " + code));
          }
        }
      })
      .d(err -> {
        // A timeout, like codes 1 and 255, still goes on to the UDP wait. Errors other than
        // WifiConnectException are logged as read errors.
        if (err instanceof TimeoutException) {
          j.a.a_2.a("Timed out connecting to network. Wait for UDP confirmation");
          return i.i_2.a((Object) null);
        } else  if (err instanceof WifiConnectException) {
          // Pass through without logging
        } else {
          logReadError(err);
        }

        return i.i_2.a(err);
      })
      .a(
        (ev) ->
          udpListener
            .observeDevice(suzyId, 9595)
            .c(DeviceAdvertisement::getAddress)
            .a((i.c.b_2<Throwable>) err -> {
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

  public interface SetupView {
    void showNoBluetoothResults();

    void showBluetoothResults();

    void showSuzyUnavailable();

    void showNoWifiResults();

    void showWifiSearchResults();

    void showWifiSearching();

    void showDeviceAddress(String address);

    void scanForServiceUuid(UUID uuid);

    void showErrorMessage(String suzyName);

    i.e_2<i.d_2<List<DeviceConnectionRequest>>> observeBluetoothScan();

    i.e_2<String> observeSuzyName();

    i.e_2<i.d_2<WifiScanResponse>> observeWifiNetworks();

    i.e_2<SetupStep> observeSetupStep();

    i.e_2<SetupPage.Action> observeSetupEvents();

    void showSuzyNamePrompt(String name, Runnable showSuzyAddFailed);

    void showSuzyAddFailed();

    void showConnectionError();

    void showTimeoutError();

    void showConnecting();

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
