package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.api.ConnectionManager;
import com.sylavio.android.suzy.device.wifi.WifiScanRequest;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;

import i.c.b_2;
import i.e_2;
import i.h_2;

public class WifiNetworksPresenter extends SubscriptionPresenter {

	private final String networkName;
	private final ConnectionManager repository;
	private final h_2 scheduler;

	@Override
	public void bindView(Object view) {
		// The view must implement WifiNetworksView, or this cast fails.
		loadNetworks((WifiNetworksView) view);
	}

	public WifiNetworksPresenter(String networkName, ConnectionManager repository, h_2 scheduler) {
		this.networkName = networkName;
		this.repository = repository;
		this.scheduler = scheduler;
	}

	public void loadNetworks(final WifiNetworksView view) {
		// The close button is wired before the scan starts, so it works while the scan is still
		// pending.
		addPauseSubscription(view.closeClicks().c(click -> view.finish()));
		addPauseSubscription(repository
				.execute(networkName, new WifiScanRequest())
				.a(scheduler)
				.a(ShowNetworksConsumer.create(view), (b_2<Throwable>) e -> {
					j.a.a_2.a(e, "Error finding wifi networks");
					view.showError(e.toString());
				})
		);
	}

	public interface WifiNetworksView {
		void showNetworks(WifiScanResponse networks);
		void showError(String message);
		void finish();
		e_2<Void> closeClicks();
	}

}
