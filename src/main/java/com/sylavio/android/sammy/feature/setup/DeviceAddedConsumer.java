/*
 * Adapts a SetupState into an untyped RxJava Action1, so clicked devices reach the state's
 * added-device stream, where SetupPresenter starts pairing.
 */
package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;

// Passes each emitted device on to SetupState.addDevice(DeviceConnectionRequest).
final class DeviceAddedConsumer implements rx.functions.Action1
{
	private final SetupState state;

	private DeviceAddedConsumer(final SetupState state)
	{
		this.state = state;
	}

	static rx.functions.Action1 create(final SetupState state)
	{
		return new DeviceAddedConsumer(state);
	}

	@Override
	public void call(final Object o)
	{
		// The cast throws ClassCastException for any item that is not a DeviceConnectionRequest.
		state.addDevice((DeviceConnectionRequest) o);
	}
}
