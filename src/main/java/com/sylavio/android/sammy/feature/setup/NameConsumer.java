/*
 * Adapts a setup view into an untyped RxJava Action1 so each help-URL request opens that help
 * page; an item that is not a String makes the cast throw.
 */
package com.sylavio.android.sammy.feature.setup;

// Passes each emitted help URL on to SetupPresenter.View2.openHelp(String).
final class NameConsumer implements rx.functions.Action1
{
	private final SetupPresenter.View2 view;

	private NameConsumer(final SetupPresenter.View2 view) {
		this.view = view;
	}

	static rx.functions.Action1 create(final SetupPresenter.View2 view) {
		return new NameConsumer(view);
	}

	@Override
	public void call(final Object o) {
		view.openHelp((String) o);
	}
}
