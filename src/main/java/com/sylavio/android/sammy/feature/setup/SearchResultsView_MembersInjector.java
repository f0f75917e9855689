/*
 * Sets a SammySearchResultsView's presenter field from a SearchPresenter provider; SetupComponent
 * uses it for inject(SammySearchResultsView) with a DoubleCheck-cached provider, so views share
 * one presenter.
 */
package com.sylavio.android.sammy.feature.setup;

public final class SearchResultsView_MembersInjector implements dagger.MembersInjector<SammySearchResultsView> {
	private static final boolean assertionsOff = true;

	private final javax.inject.Provider<SearchPresenter> presenterProvider;

	public SearchResultsView_MembersInjector(final javax.inject.Provider<SearchPresenter> presenterProvider) {
		// With assertionsOff a constant true this check never runs; a null provider fails only
		// when injectMembers calls get().
		if (!assertionsOff && presenterProvider == null) {
			throw new AssertionError();
		}
		this.presenterProvider = presenterProvider;
	}

	public static dagger.MembersInjector<SammySearchResultsView> create(final javax.inject.Provider<SearchPresenter> presenterProvider) {
		return new SearchResultsView_MembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(final SammySearchResultsView view) {
		if (view == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		view.presenter = presenterProvider.get();
	}
}
