package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.suzy.permission.PermissionTracker;

/**
 * assertionsOff is always true, so the constructor checks never throw.
 */
public final class SetupActivity_MembersInjector implements b.a_2<SammySetupActivity> {
	private static final boolean assertionsOff = true;

	private final javax.a.a_2<SetupPresenter> presenterProvider;

	private final javax.a.a_2<PermissionTracker> permissionTrackerProvider;

	public SetupActivity_MembersInjector(final javax.a.a_2<SetupPresenter> presenterProvider, final javax.a.a_2<PermissionTracker> permissionTrackerProvider) {
		if (!assertionsOff && presenterProvider == null) {
			throw new AssertionError();
		}
		this.presenterProvider = presenterProvider;
		if (!assertionsOff && permissionTrackerProvider == null) {
			throw new AssertionError();
		}
		this.permissionTrackerProvider = permissionTrackerProvider;
	}

	public static b.a_2<SammySetupActivity> create(final javax.a.a_2<SetupPresenter> presenterProvider, final javax.a.a_2<PermissionTracker> permissionTrackerProvider) {
		return new SetupActivity_MembersInjector(presenterProvider, permissionTrackerProvider);
	}

	@Override
	public void a(final SammySetupActivity activity) {
		// A null activity is rejected. Both fields are read from their providers again on every
		// call.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// presenter is set before permissionHandler; if the first provider throws,
		// permissionHandler stays unset.
		activity.presenter = presenterProvider.b();
		activity.permissionHandler = permissionTrackerProvider.b();
	}
}
