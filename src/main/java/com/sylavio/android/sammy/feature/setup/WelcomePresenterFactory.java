package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.core.analytics.EventTracker;

/**
 * Each get() builds a new WelcomePresenter with the current EventTracker and passes it through
 * b.a.c_2.a with membersInjector.
 */
public final class WelcomePresenterFactory implements b.a.b_2 {
	private static final boolean assertionsOff = true;

	private final b.a_2<WelcomePresenter> membersInjector;

	private final javax.a.a_2<EventTracker> eventTrackerProvider;

	@Override
	public Object b() {
		return get();
	}

	public WelcomePresenterFactory(final b.a_2<WelcomePresenter> membersInjector, final javax.a.a_2<EventTracker> eventTrackerProvider) {
		// assertionsOff is always true, so these checks never throw.
		if (!assertionsOff && membersInjector == null) {
			throw new AssertionError();
		}
		this.membersInjector = membersInjector;
		if (!assertionsOff && eventTrackerProvider == null) {
			throw new AssertionError();
		}
		this.eventTrackerProvider = eventTrackerProvider;
	}

	public WelcomePresenter get() {
		return b.a.c_2.a(membersInjector, new WelcomePresenter(eventTrackerProvider.b()));
	}

	public static b.a.b_2<WelcomePresenter> create(final b.a_2<WelcomePresenter> membersInjector, final javax.a.a_2<EventTracker> eventTrackerProvider) {
		return new WelcomePresenterFactory(membersInjector, eventTrackerProvider);
	}
}
