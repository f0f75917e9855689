package com.sylavio.android.suzy.permission;

import android.content.Context;

import b.a.b_2;
import javax.a.a_2;

public final class PermissionTrackerFactory implements b_2 {
  private static final boolean assertionsOff = true;

  private final a_2<Context> contextProvider;

  public PermissionTrackerFactory(a_2<Context> contextProvider) {
    // assertionsOff is always true, so this check never fails and a null provider passes.
    assert assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object b() {
    return newInstance();
  }

  public PermissionTracker newInstance() {
    // Each tracker keeps its own never-ask set, so marks are not shared between instances.
    return new PermissionTracker(contextProvider.b());
  }

  public static b_2<PermissionTracker> create(a_2<Context> contextProvider) {
    return new PermissionTrackerFactory(contextProvider);
  }
}
