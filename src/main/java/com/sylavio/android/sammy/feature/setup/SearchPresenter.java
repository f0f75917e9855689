/*
 * Links the search results screen to the shared SetupState: lists published by SetupPresenter go
 * to the view, a search click emits on the back stream so SetupPresenter starts a new scan, and a
 * clicked device is queued for pairing.
 */
package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.core.SubscriptionPresenter;

import rx.Observable;

import java.util.List;

class SearchPresenter extends SubscriptionPresenter<SearchPresenter.View2>
{
	public interface View2
	{
		void showDevices(List<DeviceConnectionRequest> devices);

		Observable<Void> searchClicks();

		Observable<DeviceConnectionRequest> deviceClicks();
	}

	private final SetupState state;

	public SearchPresenter(SetupState state)
	{
		this.state = state;
	}

	@Override
	public void attach(final View2 view)
	{
		super.attach(view);

		// The state's device stream replays its latest list, so the view gets current results as
		// soon as this subscribes.
		addResumeSubscription(state.devices().subscribe(SearchResultsConsumer.create(view)));

		addResumeSubscription(view.searchClicks().subscribe(v -> state.clearBack()));

		addResumeSubscription(view.deviceClicks().subscribe(DeviceAddedConsumer.create(state)));
	}
}
