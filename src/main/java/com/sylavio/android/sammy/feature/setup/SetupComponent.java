/*
 * Builds the setup flow's object graph from an AppComponent and injects the intro activity, setup
 * activity, page adapter and search results view. initialize wires every provider once: app-level
 * objects are fetched from AppComponent on each get(), while the welcome, setup and search
 * presenters and the SetupState are each cached by DoubleCheck, so everything one component
 * injects shares one SetupState and one presenter of each kind. That shared state is how the
 * search screen and SetupPresenter exchange clicks, device lists and pairing requests. Instances
 * come only from Builder, which requires an AppComponent.
 */
package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;
import com.sylavio.android.suzy.permission.PermissionTracker;

public final class SetupComponent implements SetupComponent2
{
	private static final boolean assertionsOff = true;

	private dagger.MembersInjector<SammyIntroActivity> introActivityInjector;

	private dagger.MembersInjector<SetupPageAdapter> pageAdapterInjector;

	private dagger.MembersInjector<SammySearchResultsView> searchResultsInjector;

	private dagger.MembersInjector<SammySetupActivity> setupActivityInjector;

	/**
	 * Cached by DoubleCheck, so every consumer of this component gets the same SetupState.
	 */
	private javax.inject.Provider<SetupState> deviceSetupStateProvider;

	private javax.inject.Provider<EventTracker> analyticsProvider;

	private javax.inject.Provider<DeviceManager> deviceRepositoryProvider;

	private javax.inject.Provider<BluetoothStateMonitor> bluetoothStateMonitorProvider;

	private javax.inject.Provider<rx.Scheduler> helperProvider;

	private javax.inject.Provider<WelcomePresenter> welcomePresenterProvider;

	private javax.inject.Provider<SetupPresenter> setupPresenterProvider;

	private javax.inject.Provider<PermissionTracker> permissionTrackerProvider;

	private javax.inject.Provider<SearchPresenter> searchPresenterProvider;

	private SetupComponent(final Builder builder) {
		if (!assertionsOff && builder == null) {
			throw new AssertionError();
		}
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters: each provider must be assigned before a line that passes it on, because the
	 * factories and injectors store the reference they receive at that moment;
	 * deviceSetupStateProvider, for example, must exist before the setup presenter, page adapter
	 * and search presenter lines.
	 */
	private void initialize(final Builder builder) {
		analyticsProvider = new AnalyticsProvider(builder.appComponent);
		// DoubleCheck keeps the first WelcomePresenter the factory builds and returns it on every
		// later get(); noOp() means nothing further is injected into it.
		welcomePresenterProvider = dagger.internal.DoubleCheck.provider(WelcomePresenterFactory.create(dagger.internal.MembersInjectors.noOp(), analyticsProvider));
		introActivityInjector = IntroActivity_MembersInjector.create(welcomePresenterProvider);
		deviceSetupStateProvider = dagger.internal.DoubleCheck.provider(SetupStateFactory.factory());
		deviceRepositoryProvider = new DeviceRepositoryProvider(builder.appComponent);
		bluetoothStateMonitorProvider = new BluetoothStateMonitorProvider(builder.appComponent);
		helperProvider = new HelperProvider(builder.appComponent);
		// The arguments after the injector follow SetupPresenterFactory's order; the presenter is
		// only built on the first get(), so AppComponent is not asked for its dependencies until
		// then.
		setupPresenterProvider = dagger.internal.DoubleCheck.provider(SetupPresenterFactory.create(dagger.internal.MembersInjectors.noOp(), deviceSetupStateProvider, deviceRepositoryProvider, bluetoothStateMonitorProvider, analyticsProvider, helperProvider));
		permissionTrackerProvider = new PermissionTrackerProvider(builder.appComponent);
		setupActivityInjector =
				SetupActivity_MembersInjector.create(setupPresenterProvider, permissionTrackerProvider);
		pageAdapterInjector = SetupPageAdapter_MembersInjector.create(deviceSetupStateProvider);
		// Shares deviceSetupStateProvider with the setup presenter, so both presenters are built
		// around the same cached SetupState.
		searchPresenterProvider = dagger.internal.DoubleCheck.provider(SearchPresenterFactory.create(dagger.internal.MembersInjectors.noOp(), deviceSetupStateProvider));
		searchResultsInjector = SearchResultsView_MembersInjector.create(searchPresenterProvider);
	}

	@Override
	public void inject(final SammyIntroActivity activity) {
		introActivityInjector.injectMembers(activity);
	}

	@Override
	public void inject(final SammySetupActivity activity) {
		setupActivityInjector.injectMembers(activity);
	}

	@Override
	public void inject(final SetupPageAdapter adapter) {
		pageAdapterInjector.injectMembers(adapter);
	}

	@Override
	public void inject(final SammySearchResultsView view) {
		searchResultsInjector.injectMembers(view);
	}

	public static final class Builder
	{
		private AppComponent appComponent;

		private Builder()
		{
		}

		/**
		 * Throws IllegalStateException when appComponent(...) was never called; each build()
		 * returns a new component with its own cached presenters and state.
		 */
		public SetupComponent2 build() {
			if (appComponent == null) {
				throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
			}
			return new SetupComponent(this);
		}

		public Builder appComponent(final AppComponent appComponent) {
			// checkNotNull rejects null at once, so build() can only see null when this was never
			// called.
			this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
			return this;
		}
	}

	/**
	 * The five providers below each call their AppComponent getter on every get() call and cache
	 * nothing. Despite its name, this one takes its EventTracker from getDeviceComponent().
	 */
	private static class AnalyticsProvider implements javax.inject.Provider<EventTracker> {

		private final AppComponent appComponent;

		AnalyticsProvider(final AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public EventTracker get() {
			return provideAnalytics();
		}

		public EventTracker provideAnalytics() {
			// checkNotNull turns a null from AppComponent into a NullPointerException with this
			// message instead of passing null on.
			return dagger.internal.Preconditions.checkNotNull(appComponent.getDeviceComponent(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Takes its DeviceManager from AppComponent.getSammyManager(); SetupPresenter uses it to tell
	 * already-stored devices from new ones.
	 */
	private static class DeviceRepositoryProvider implements javax.inject.Provider<DeviceManager> {

		private final AppComponent appComponent;

		DeviceRepositoryProvider(final AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public DeviceManager get() {
			return provideDeviceRepository();
		}

		public DeviceManager provideDeviceRepository()
		{
			return dagger.internal.Preconditions.checkNotNull(appComponent.getSammyManager(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Takes its BluetoothStateMonitor from AppComponent.getSuzyAudio(); SetupPresenter watches it
	 * for Bluetooth being turned off.
	 */
	private static class BluetoothStateMonitorProvider implements javax.inject.Provider<BluetoothStateMonitor> {

		private final AppComponent appComponent;

		BluetoothStateMonitorProvider(final AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public BluetoothStateMonitor get() {
			return provideBluetoothStateMonitor();
		}

		public BluetoothStateMonitor provideBluetoothStateMonitor() {
			return dagger.internal.Preconditions.checkNotNull(appComponent.getSuzyAudio(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * The rx.Scheduler value comes from getImageLoader().
	 */
	private static class HelperProvider implements javax.inject.Provider<rx.Scheduler> {

		private final AppComponent appComponent;

		HelperProvider(final AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public rx.Scheduler get() {
			return provideHelper();
		}

		/**
		 * SetupPresenter moves the start of each pairing onto this scheduler with observeOn.
		 */
		public rx.Scheduler provideHelper() {
			return dagger.internal.Preconditions.checkNotNull(appComponent.getImageLoader(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Takes its PermissionTracker from AppComponent.getSuzyNetwork(); it becomes
	 * SammySetupActivity's permissionHandler.
	 */
	private static class PermissionTrackerProvider implements javax.inject.Provider<PermissionTracker> {

		private final AppComponent appComponent;

		PermissionTrackerProvider(final AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public PermissionTracker get() {
			return providePermissionTracker();
		}

		public PermissionTracker providePermissionTracker() {
			return dagger.internal.Preconditions.checkNotNull(appComponent.getSuzyNetwork(), "Cannot return null from a non-@Nullable component method");
		}
	}
}
