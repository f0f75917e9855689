/*
 * Drives a Wi-Fi network list screen. On each resume, it wires the view's close clicks to finish,
 * and it asks the ConnectionManager to scan for the configured network name. The scan result or
 * error is delivered to the view on the injected scheduler. Both subscriptions go through
 * addPauseSubscription on the base presenter.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.api.ConnectionManager;
import com.sylavio.android.suzy.device.wifi.WifiScanRequest;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;

import rx.functions.Action1;
import rx.Observable;
import rx.Scheduler;

public class WifiNetworksPresenter extends SubscriptionPresenter {

	private final String networkName;
	private final ConnectionManager repository;
	private final Scheduler scheduler;

	@Override
	public void resume(Object view) {
		loadNetworks((WifiNetworksView) view);
	}

	public WifiNetworksPresenter(String networkName, ConnectionManager repository, Scheduler scheduler) {
		this.networkName = networkName;
		this.repository = repository;
		this.scheduler = scheduler;
	}

	public void loadNetworks(final WifiNetworksView view) {
		addPauseSubscription(view.closeClicks().subscribe(click -> view.finish()));
		addPauseSubscription(repository
				.execute(networkName, new WifiScanRequest())
				.observeOn(scheduler)
				.subscribe(ShowNetworksConsumer.create(view), (Action1<Throwable>) e -> {
					timber.log.Timber.e(e, "Error finding wifi networks");
					view.showError(e.toString());
				})
		);
	}

	public interface WifiNetworksView {
		void showNetworks(WifiScanResponse networks);
		void showError(String message);
		void finish();
		Observable<Void> closeClicks();
	}

}
