package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

import i.e_2;

public class WifiSetupPresenter extends SubscriptionPresenter<WifiSetupPresenter.WifiSetupView> {

	private SetupFlow setupFlow;

	public WifiSetupPresenter(SetupFlow setupFlow) {
		this.setupFlow = setupFlow;
	}

	@Override
	public void attachView(WifiSetupView view) {
		addResumeSubscription(setupFlow.scanResponses().c(WifiSetupConsumer.create(view)));
		// Secured selections send only the SSID on to the setup flow.
		addResumeSubscription(view.networkSelections()
				.b(WifiScanResponse.WifiScanResult::isSecured)
				.e(WifiScanResponse.WifiScanResult::getSsid)
				.a((i.f_2) setupFlow.securedSsidSelections()));
		// Open networks go straight to the next page. The two filters are complementary, so each
		// selection takes exactly one path.
		addResumeSubscription(view.networkSelections()
				.b(result -> !result.isSecured())
				.c(ignored -> view.navigateNext()));
	}

	public interface WifiSetupView {
		void showNetwork(WifiScanResponse network);
		e_2<WifiScanResponse.WifiScanResult> networkSelections();
		void navigateNext();
	}

}
