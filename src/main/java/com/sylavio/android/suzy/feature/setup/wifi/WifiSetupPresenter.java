/*
 * Connects a Wi-Fi setup view to the shared SetupFlow. Scan results from the flow are shown on the
 * view, and each network the user selects is routed by whether it is secured.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

import rx.Observable;

public class WifiSetupPresenter extends SubscriptionPresenter<WifiSetupPresenter.WifiSetupView> {

	private SetupFlow setupFlow;

	public WifiSetupPresenter(SetupFlow setupFlow) {
		this.setupFlow = setupFlow;
	}

	@Override
	public void attach(WifiSetupView view) {
		addResumeSubscription(setupFlow.wifiResults().subscribe(WifiSetupConsumer.create(view)));
		// networkSelections is subscribed once per branch. A secured selection sends its SSID into
		// the flow's SSID observer, while an open one skips that and calls navigateNext directly.
		addResumeSubscription(view.networkSelections()
				.filter(WifiScanResponse.WifiScanResult::isSecured)
				.map(WifiScanResponse.WifiScanResult::getSsid)
				.subscribe((rx.Observer) setupFlow.observeWifiSsid()));
		addResumeSubscription(view.networkSelections()
				.filter(result -> !result.isSecured())
				.subscribe(ignored -> view.navigateNext()));
	}

	public interface WifiSetupView {
		void showNetwork(WifiScanResponse network);
		Observable<WifiScanResponse.WifiScanResult> networkSelections();
		void navigateNext();
	}

}
