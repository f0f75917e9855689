/*
 * Wires the Bluetooth search screen to the setup flow: each device list the flow emits is shown in
 * the view, a search-again click makes the flow go back, and a tapped device is passed to the
 * flow's selectDevice.
 */
package com.sylavio.android.suzy.feature.setup.bluetooth;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

import java.util.List;

import rx.Observable;

public class BluetoothSearchPresenter extends SubscriptionPresenter<BluetoothSearchPresenter.View> {

  private final SetupFlow setupPresenter;

  public BluetoothSearchPresenter(SetupFlow setupPresenter) {
    this.setupPresenter = setupPresenter;
  }

  /**
   * The view calls this when it is attached to a window and calls unsubscribePaused when it is
   * detached, so each re-attach registers these three subscriptions again against the new view.
   */
  @Override public void attach(View view) {
    addResumeSubscription(setupPresenter.observeDevices()
        .subscribe(ShowResultsAction.create(view)));

    addResumeSubscription(view.searchAgainClicks()
        .subscribe(v -> setupPresenter.goBack()));

    addResumeSubscription(view.deviceClicks()
        .subscribe(SelectDeviceAction.create(setupPresenter)));
  }

  /**
   * Represents an object which can render the state of bluetooth search.
   */
  public interface View {
    Observable<Void> searchAgainClicks();
    Observable<DeviceConnectionRequest> deviceClicks();
    void showResults(List<DeviceConnectionRequest> devices);
  }
}
