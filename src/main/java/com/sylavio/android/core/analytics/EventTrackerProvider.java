package com.sylavio.android.core.analytics;

/**
 * Stateless. The single shared instance builds a new EventTracker on every call.
 */
public final class EventTrackerProvider implements b.a.b_2<EventTracker> {
  private static final EventTrackerProvider INSTANCE = new EventTrackerProvider();

  @Override
  public EventTracker b() {
    return create();
  }

  public EventTracker create() {
    return new EventTracker();
  }

  public static b.a.b_2<EventTracker> instance() {
    return INSTANCE;
  }
}
