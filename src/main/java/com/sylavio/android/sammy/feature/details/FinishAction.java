/*
 * Wraps a presenter view in a Runnable that finishes that view when run; the presenter passes it
 * to showError.
 */
package com.sylavio.android.sammy.feature.details;

final class FinishAction implements Runnable {
    private final SammyDetailsPresenter.PresenterView view;

    private FinishAction(SammyDetailsPresenter.PresenterView view) {
        this.view = view;
    }

    static Runnable create(SammyDetailsPresenter.PresenterView view) {
        return new FinishAction(view);
    }

    @Override public void run() {
        view.finish();
    }
}
