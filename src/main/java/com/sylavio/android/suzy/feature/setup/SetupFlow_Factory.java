package com.sylavio.android.suzy.feature.setup;

import b.a.b_2;

public final class SetupFlow_Factory implements b_2<SetupFlow> {
  /**
   * The factory object is shared, but each b() call builds a new SetupFlow.
   */
  private static final SetupFlow_Factory INSTANCE = new SetupFlow_Factory();

  @Override
  public SetupFlow b() {
    return new SetupFlow();
  }

  public static b_2<SetupFlow> create() {
    return INSTANCE;
  }
}
