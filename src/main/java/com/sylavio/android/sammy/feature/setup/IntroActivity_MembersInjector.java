/*
 * Sets a SammyIntroActivity's presenter field from a WelcomePresenter provider; SetupComponent
 * builds one of these for inject(SammyIntroActivity) and passes it a DoubleCheck-cached provider.
 */
package com.sylavio.android.sammy.feature.setup;

public final class IntroActivity_MembersInjector implements dagger.MembersInjector<SammyIntroActivity> {
	private static final boolean assertionsOff = true;

	private final javax.inject.Provider<WelcomePresenter> presenterProvider;

	public IntroActivity_MembersInjector(final javax.inject.Provider<WelcomePresenter> presenterProvider) {
		// assertionsOff is a constant true, so this check never runs and a null provider only
		// fails later, when injectMembers calls get().
		if (!assertionsOff && presenterProvider == null) {
			throw new AssertionError();
		}
		this.presenterProvider = presenterProvider;
	}

	public static dagger.MembersInjector<SammyIntroActivity> create(final javax.inject.Provider<WelcomePresenter> presenterProvider) {
		return new IntroActivity_MembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(final SammyIntroActivity activity) {
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		activity.presenter = presenterProvider.get();
	}
}
