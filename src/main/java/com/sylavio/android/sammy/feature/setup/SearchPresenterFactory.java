/*
 * Supplies SearchPresenter instances to SetupComponent, which wraps this factory in DoubleCheck so
 * one presenter is kept per component.
 */
package com.sylavio.android.sammy.feature.setup;

/**
 * Each get() builds a new SearchPresenter from the current SetupState provider value and passes it
 * through MembersInjectors.injectMembers.
 */
public final class SearchPresenterFactory implements dagger.internal.Factory {
	private static final boolean assertionsOff = true;

	private final dagger.MembersInjector<SearchPresenter> membersInjector;

	private final javax.inject.Provider<SetupState> setupStateProvider;

	public SearchPresenterFactory(final dagger.MembersInjector<SearchPresenter> membersInjector, final javax.inject.Provider<SetupState> setupStateProvider) {
		// assertionsOff is a constant true, so neither null check runs; a null argument only fails
		// on the first get().
		if (!assertionsOff && membersInjector == null) {
			throw new AssertionError();
		}
		this.membersInjector = membersInjector;
		if (!assertionsOff && setupStateProvider == null) {
			throw new AssertionError();
		}
		this.setupStateProvider = setupStateProvider;
	}

	public SearchPresenter get() {
		// The state comes from setupStateProvider at each call; in SetupComponent that provider is
		// DoubleCheck-cached, so the search and setup presenters share one SetupState, the channel
		// they talk through.
		return dagger.internal.MembersInjectors.injectMembers(membersInjector, new SearchPresenter(setupStateProvider.get()));
	}

	public static dagger.internal.Factory<SearchPresenter> create(final dagger.MembersInjector<SearchPresenter> membersInjector, final javax.inject.Provider<SetupState> setupStateProvider) {
		return new SearchPresenterFactory(membersInjector, setupStateProvider);
	}
}
