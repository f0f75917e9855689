/*
 * Supplies WelcomePresenter instances to SetupComponent, which wraps this factory in DoubleCheck
 * so only the first presenter built is kept and injected into intro activities.
 */
package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.core.analytics.EventTracker;

/**
 * Each get() builds a new WelcomePresenter with the current EventTracker and passes it through
 * MembersInjectors.injectMembers with membersInjector.
 */
public final class WelcomePresenterFactory implements dagger.internal.Factory {
	private static final boolean assertionsOff = true;

	private final dagger.MembersInjector<WelcomePresenter> membersInjector;

	private final javax.inject.Provider<EventTracker> eventTrackerProvider;

	public WelcomePresenterFactory(final dagger.MembersInjector<WelcomePresenter> membersInjector, final javax.inject.Provider<EventTracker> eventTrackerProvider) {
		// assertionsOff is a constant true, so neither check runs; a null provider fails only on
		// get().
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
		// SetupComponent passes MembersInjectors.noOp() as membersInjector, so injection leaves
		// the new presenter as the constructor made it.
		return dagger.internal.MembersInjectors.injectMembers(membersInjector, new WelcomePresenter(eventTrackerProvider.get()));
	}

	public static dagger.internal.Factory<WelcomePresenter> create(final dagger.MembersInjector<WelcomePresenter> membersInjector, final javax.inject.Provider<EventTracker> eventTrackerProvider) {
		return new WelcomePresenterFactory(membersInjector, eventTrackerProvider);
	}
}
