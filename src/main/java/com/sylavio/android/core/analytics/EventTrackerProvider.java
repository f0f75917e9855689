/*
 * Dagger factory for EventTracker; get delegates to create, which builds a new tracker on each
 * call.
 */
package com.sylavio.android.core.analytics;

public final class EventTrackerProvider implements dagger.internal.Factory<EventTracker> {
  /**
   * One shared factory is enough because it needs no dependencies.
   */
  private static final EventTrackerProvider INSTANCE = new EventTrackerProvider();

  @Override
  public EventTracker get() {
    return create();
  }

  public EventTracker create() {
    return new EventTracker();
  }

  public static dagger.internal.Factory<EventTracker> instance() {
    return INSTANCE;
  }
}
