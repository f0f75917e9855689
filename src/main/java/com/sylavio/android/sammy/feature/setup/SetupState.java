/*
 * Holds the subjects through which the setup screens talk: SearchPresenter and SetupPresenter both
 * get the same instance from SetupComponent, with one side calling the void methods and the other
 * subscribing to the matching streams.
 */
package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;

import java.util.List;

class SetupState
{
	/**
	 * Publish subjects pass on only events emitted after a subscriber joins, so clicks and added
	 * devices are not replayed on resume.
	 */
	private final rx.subjects.PublishSubject<Void> nextSubject = rx.subjects.PublishSubject.create();
	private final rx.subjects.PublishSubject<Void> backSubject = rx.subjects.PublishSubject.create();
	/**
	 * A BehaviorSubject replays the latest list to each new subscriber; before setDevices is first
	 * called it emits nothing.
	 */
	private final rx.subjects.BehaviorSubject<List<DeviceConnectionRequest>> devicesSubject = rx.subjects.BehaviorSubject.create();
	private final rx.subjects.PublishSubject<DeviceConnectionRequest> addedDeviceSubject = rx.subjects.PublishSubject.create();

	public SetupState()
	{
	}

	public void clearNext()
	{
		nextSubject.onNext(null);
	}

	public rx.Observable<Void> nextClicks()
	{
		return nextSubject.asObservable();
	}

	public void clearBack()
	{
		backSubject.onNext(null);
	}

	public rx.Observable<Void> backClicks()
	{
		return backSubject.asObservable();
	}

	public void setDevices(List<DeviceConnectionRequest> devices)
	{
		devicesSubject.onNext(devices);
	}

	public rx.Observable<List<DeviceConnectionRequest>> devices()
	{
		return devicesSubject.asObservable();
	}

	public rx.Observable<DeviceConnectionRequest> addedDevices()
	{
		return addedDeviceSubject.asObservable();
	}

	public void addDevice(DeviceConnectionRequest device)
	{
		addedDeviceSubject.onNext(device);
	}
}
