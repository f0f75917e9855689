package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;

import java.util.List;

/**
 * The search and setup presenters exchange clicks, scan results and chosen devices only through
 * these subjects.
 */
class SetupState
{
	private final i.j.b_2<Void> nextSubject = i.j.b_2.b();
	private final i.j.b_2<Void> backSubject = i.j.b_2.b();
	private final i.j.a_2<List<DeviceConnectionRequest>> devicesSubject = i.j.a_2.b();
	private final i.j.b_2<DeviceConnectionRequest> addedDeviceSubject = i.j.b_2.b();

	public SetupState()
	{
	}

	/**
	 * Despite its name, this clears nothing; it emits one null click to nextClicks subscribers.
	 */
	public void clearNext()
	{
		nextSubject.a_(null);
	}

	public i.e_2<Void> nextClicks()
	{
		return nextSubject.h();
	}

	/**
	 * Works like clearNext, but for backClicks; SearchPresenter calls it on every search click.
	 */
	public void clearBack()
	{
		backSubject.a_(null);
	}

	public i.e_2<Void> backClicks()
	{
		return backSubject.h();
	}

	public void setDevices(List<DeviceConnectionRequest> devices)
	{
		devicesSubject.a_(devices);
	}

	public i.e_2<List<DeviceConnectionRequest>> devices()
	{
		return devicesSubject.h();
	}

	public i.e_2<DeviceConnectionRequest> addedDevices()
	{
		return addedDeviceSubject.h();
	}

	public void addDevice(DeviceConnectionRequest device)
	{
		addedDeviceSubject.a_(device);
	}
}
