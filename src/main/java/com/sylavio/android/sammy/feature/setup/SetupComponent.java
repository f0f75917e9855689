package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;
import com.sylavio.android.suzy.permission.PermissionTracker;

/**
 * Builds the setup feature's presenters and injectors from one AppComponent and hands them out
 * through the four inject methods.
 */
public final class SetupComponent implements SetupComponent2
{
	private static final boolean assertionsOff = true;

	private b.a_2<SammyIntroActivity> introActivityInjector;

	private b.a_2<SetupPageAdapter> pageAdapterInjector;

	private b.a_2<SammySearchResultsView> searchResultsInjector;

	private b.a_2<SammySetupActivity> setupActivityInjector;

	private javax.a.a_2<SetupState> deviceSetupStateProvider;

	private javax.a.a_2<EventTracker> analyticsProvider;

	private javax.a.a_2<DeviceManager> deviceRepositoryProvider;

	private javax.a.a_2<BluetoothStateMonitor> bluetoothStateMonitorProvider;

	private javax.a.a_2<i.h_2> helperProvider;

	private javax.a.a_2<WelcomePresenter> welcomePresenterProvider;

	private javax.a.a_2<SetupPresenter> setupPresenterProvider;

	private javax.a.a_2<PermissionTracker> permissionTrackerProvider;

	private javax.a.a_2<SearchPresenter> searchPresenterProvider;

	private SetupComponent(final Builder builder) {
		// assertionsOff is always true, so this check never throws; only build() calls this
		// constructor, and build() has already rejected a missing appComponent.
		if (!assertionsOff && builder == null) {
			throw new AssertionError();
		}
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters: each provider must be assigned before any factory or injector that takes it,
	 * or that one receives null.
	 */
	private void initialize(final Builder builder) {
		analyticsProvider = new AnalyticsProvider(builder.appComponent);
		welcomePresenterProvider = b.a.a_2.a(WelcomePresenterFactory.create(b.a.c_2.a(), analyticsProvider));
		introActivityInjector = IntroActivity_MembersInjector.create(welcomePresenterProvider);
		// This single provider feeds SetupPresenter, SetupPageAdapter and SearchPresenter, which
		// exchange clicks and devices through SetupState.
		deviceSetupStateProvider = b.a.a_2.a(SetupStateFactory.factory());
		deviceRepositoryProvider = new DeviceRepositoryProvider(builder.appComponent);
		bluetoothStateMonitorProvider = new BluetoothStateMonitorProvider(builder.appComponent);
		helperProvider = new HelperProvider(builder.appComponent);
		setupPresenterProvider = b.a.a_2.a(SetupPresenterFactory.create(b.a.c_2.a(), deviceSetupStateProvider, deviceRepositoryProvider, bluetoothStateMonitorProvider, analyticsProvider, helperProvider));
		permissionTrackerProvider = new PermissionTrackerProvider(builder.appComponent);
		setupActivityInjector =
				SetupActivity_MembersInjector.create(setupPresenterProvider, permissionTrackerProvider);
		pageAdapterInjector = SetupPageAdapter_MembersInjector.create(deviceSetupStateProvider);
		searchPresenterProvider = b.a.a_2.a(SearchPresenterFactory.create(b.a.c_2.a(), deviceSetupStateProvider));
		searchResultsInjector = SearchResultsView_MembersInjector.create(searchPresenterProvider);
	}

	@Override
	public void inject(final SammyIntroActivity activity) {
		introActivityInjector.a(activity);
	}

	@Override
	public void inject(final SammySetupActivity activity) {
		setupActivityInjector.a(activity);
	}

	@Override
	public void inject(final SetupPageAdapter adapter) {
		pageAdapterInjector.a(adapter);
	}

	@Override
	public void inject(final SammySearchResultsView view) {
		searchResultsInjector.a(view);
	}

	public static final class Builder
	{
		private AppComponent appComponent;

		private Builder()
		{
		}

		public SetupComponent2 build() {
			// build() refuses to run unless appComponent(...) was called first.
			if (appComponent == null) {
				throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
			}
			return new SetupComponent(this);
		}

		public Builder appComponent(final AppComponent appComponent) {
			this.appComponent = b.a.d_2.a(appComponent);
			return this;
		}
	}

	/**
	 * The five providers below each call their AppComponent getter on every b() call and cache
	 * nothing. Despite its name, this one takes its EventTracker from getDeviceComponent().
	 */
	private static class AnalyticsProvider implements javax.a.a_2<EventTracker> {

		private final AppComponent appComponent;

		AnalyticsProvider(final AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public EventTracker b() {
			return provideAnalytics();
		}

		public EventTracker provideAnalytics() {
			return b.a.d_2.a(appComponent.getDeviceComponent(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class DeviceRepositoryProvider implements javax.a.a_2<DeviceManager> {

		private final AppComponent appComponent;

		DeviceRepositoryProvider(final AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public DeviceManager b() {
			return provideDeviceRepository();
		}

		public DeviceManager provideDeviceRepository()
		{
			return b.a.d_2.a(appComponent.getSammyManager(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * The monitor comes from getSuzyAudio().
	 */
	private static class BluetoothStateMonitorProvider implements javax.a.a_2<BluetoothStateMonitor> {

		private final AppComponent appComponent;

		BluetoothStateMonitorProvider(final AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public BluetoothStateMonitor b() {
			return provideBluetoothStateMonitor();
		}

		public BluetoothStateMonitor provideBluetoothStateMonitor() {
			return b.a.d_2.a(appComponent.getSuzyAudio(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * The i.h_2 value comes from getImageLoader().
	 */
	private static class HelperProvider implements javax.a.a_2<i.h_2> {

		private final AppComponent appComponent;

		HelperProvider(final AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public i.h_2 b() {
			return provideHelper();
		}

		public i.h_2 provideHelper() {
			return b.a.d_2.a(appComponent.getImageLoader(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * The tracker comes from getSuzyNetwork().
	 */
	private static class PermissionTrackerProvider implements javax.a.a_2<PermissionTracker> {

		private final AppComponent appComponent;

		PermissionTrackerProvider(final AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public PermissionTracker b() {
			return providePermissionTracker();
		}

		public PermissionTracker providePermissionTracker() {
			return b.a.d_2.a(appComponent.getSuzyNetwork(), "Cannot return null from a non-@Nullable component method");
		}
	}
}
