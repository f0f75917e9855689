package com.sylavio.android.suzy.feature.setup;

import dagger.internal.Factory;

public final class SetupFlow_Factory implements Factory<SetupFlow> {
  /**
   * The factory object is shared, but each get() call builds a new SetupFlow.
   */
  private static final SetupFlow_Factory INSTANCE = new SetupFlow_Factory();

  @Override
  public SetupFlow get() {
    return new SetupFlow();
  }

  public static Factory<SetupFlow> create() {
    return INSTANCE;
  }
}
