/*
 * Fills a SammySetupActivity's presenter and permissionHandler fields from two providers;
 * SetupComponent uses it for inject(SammySetupActivity).
 */
package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.suzy.permission.PermissionTracker;

public final class SetupActivity_MembersInjector implements dagger.MembersInjector<SammySetupActivity> {
	private static final boolean assertionsOff = true;

	private final javax.inject.Provider<SetupPresenter> presenterProvider;

	private final javax.inject.Provider<PermissionTracker> permissionTrackerProvider;

	public SetupActivity_MembersInjector(final javax.inject.Provider<SetupPresenter> presenterProvider, final javax.inject.Provider<PermissionTracker> permissionTrackerProvider) {
		// assertionsOff is a constant true, so these null checks never run and a null provider
		// surfaces only inside injectMembers.
		if (!assertionsOff && presenterProvider == null) {
			throw new AssertionError();
		}
		this.presenterProvider = presenterProvider;
		if (!assertionsOff && permissionTrackerProvider == null) {
			throw new AssertionError();
		}
		this.permissionTrackerProvider = permissionTrackerProvider;
	}

	public static dagger.MembersInjector<SammySetupActivity> create(final javax.inject.Provider<SetupPresenter> presenterProvider, final javax.inject.Provider<PermissionTracker> permissionTrackerProvider) {
		return new SetupActivity_MembersInjector(presenterProvider, permissionTrackerProvider);
	}

	@Override
	public void injectMembers(final SammySetupActivity activity) {
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each injection calls both providers: SetupComponent's presenter provider is
		// DoubleCheck-cached, so every activity gets the same presenter, while its permission
		// tracker provider asks AppComponent.getSuzyNetwork() anew each time.
		activity.presenter = presenterProvider.get();
		activity.permissionHandler = permissionTrackerProvider.get();
	}
}
