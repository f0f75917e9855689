/*
 * Lets SetupPresenter hand the view's retry() to showBondErrorBanner as a callback; nothing
 * happens until the view runs it.
 */
package com.sylavio.android.sammy.feature.setup;

// Calls SetupPresenter.View2.retry() when run.
final class RestartRunnable implements Runnable
{
	private final SetupPresenter.View2 view;

	private RestartRunnable(final SetupPresenter.View2 view) {
		this.view = view;
	}

	static Runnable create(final SetupPresenter.View2 view) {
		return new RestartRunnable(view);
	}

	@Override
	public void run() {
		view.retry();
	}
}
