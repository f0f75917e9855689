/*
 * Adapts a search view into an untyped RxJava Action1 that SearchPresenter subscribes to
 * SetupState's device stream.
 */
package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;

import java.util.List;

// Passes each emitted device list on to SearchPresenter.View2.showDevices(List).
final class SearchResultsConsumer implements rx.functions.Action1
{
	private final SearchPresenter.View2 view;

	private SearchResultsConsumer(final SearchPresenter.View2 view)
	{
		this.view = view;
	}

	static rx.functions.Action1 create(final SearchPresenter.View2 view)
	{
		return new SearchResultsConsumer(view);
	}

	@Override
	public void call(final Object o)
	{
		// The unchecked cast checks only that the item is a List; its elements are not checked
		// here.
		view.showDevices((List<DeviceConnectionRequest>) o);
	}
}
