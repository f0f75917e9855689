package com.sylavio.android.sammy.feature.setup;

/**
 * Each get() builds a new SearchPresenter from the current SetupState provider value and passes it
 * through b.a.c_2.a.
 */
public final class SearchPresenterFactory implements b.a.b_2 {
	private static final boolean assertionsOff = true;

	private final b.a_2<SearchPresenter> membersInjector;

	private final javax.a.a_2<SetupState> setupStateProvider;

	@Override
	public Object b() {
		return get();
	}

	public SearchPresenterFactory(final b.a_2<SearchPresenter> membersInjector, final javax.a.a_2<SetupState> setupStateProvider) {
		// assertionsOff is always true, so these checks never throw.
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
		return b.a.c_2.a(membersInjector, new SearchPresenter(setupStateProvider.b()));
	}

	public static b.a.b_2<SearchPresenter> create(final b.a_2<SearchPresenter> membersInjector, final javax.a.a_2<SetupState> setupStateProvider) {
		return new SearchPresenterFactory(membersInjector, setupStateProvider);
	}
}
