package com.sylavio.android.sammy.feature.setup;

/**
 * assertionsOff is always true, so the constructor check never throws.
 */
public final class IntroActivity_MembersInjector implements b.a_2<SammyIntroActivity> {
	private static final boolean assertionsOff = true;

	private final javax.a.a_2<WelcomePresenter> presenterProvider;

	public IntroActivity_MembersInjector(final javax.a.a_2<WelcomePresenter> presenterProvider) {
		if (!assertionsOff && presenterProvider == null) {
			throw new AssertionError();
		}
		this.presenterProvider = presenterProvider;
	}

	public static b.a_2<SammyIntroActivity> create(final javax.a.a_2<WelcomePresenter> presenterProvider) {
		return new IntroActivity_MembersInjector(presenterProvider);
	}

	@Override
	public void a(final SammyIntroActivity activity) {
		// A null activity is rejected here. Otherwise presenter is read from the provider again on
		// every call.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		activity.presenter = presenterProvider.b();
	}
}
