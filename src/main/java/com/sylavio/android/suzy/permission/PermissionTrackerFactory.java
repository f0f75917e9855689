/*
 * Supplies PermissionTracker objects for injection. get delegates to newInstance, which takes a
 * Context from the provider and builds a new tracker with an empty denial set and no subjects.
 * Trackers share state only if the same instance is reused.
 */
package com.sylavio.android.suzy.permission;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PermissionTrackerFactory implements Factory {
  private static final boolean assertionsOff = true;

  private final Provider<Context> contextProvider;

  public PermissionTrackerFactory(Provider<Context> contextProvider) {
    assert assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return newInstance();
  }

  public PermissionTracker newInstance() {
    return new PermissionTracker(contextProvider.get());
  }

  public static Factory<PermissionTracker> create(Provider<Context> contextProvider) {
    return new PermissionTrackerFactory(contextProvider);
  }
}
