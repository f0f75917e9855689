/*
 * Fills FirmwareActivity.presenter from the provider handed to create; a null activity is rejected
 * with NullPointerException before the provider is touched.
 */
package com.sylavio.android.suzy.feature.firmware;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirmwareActivity_MembersInjector implements MembersInjector<FirmwareActivity> {
  private static final boolean assertionsOff;

  private final Provider<FirmwarePresenter> presenterProvider;

  static {
    assertionsOff = true;
  }

  public FirmwareActivity_MembersInjector(Provider<FirmwarePresenter> presenterProvider) {
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FirmwareActivity> create(
          Provider<FirmwarePresenter> presenterProvider) {
    return new FirmwareActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FirmwareActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again; when it is the DoubleCheck-wrapped provider from
    // DaggerFirmwareComponent, every call yields the same cached presenter.
    instance.presenter = presenterProvider.get();
  }
}
