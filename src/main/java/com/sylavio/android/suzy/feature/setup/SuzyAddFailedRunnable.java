/*
 * Runnable that tells the given setup view, when run, that adding the device failed.
 */
package com.sylavio.android.suzy.feature.setup;

final class SuzyAddFailedRunnable implements Runnable {

    private final SetupPresenter.SetupView view;

    private SuzyAddFailedRunnable(SetupPresenter.SetupView view) {
        this.view = view;
    }

    static Runnable create(SetupPresenter.SetupView view) {
        return new SuzyAddFailedRunnable(view);
    }

    @Override
    public void run() {
        view.showSuzyAddFailed();
    }
}
