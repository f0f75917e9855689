/*
 * Wraps a settings View in a Runnable whose run() calls that view's finish(), so code that only
 * accepts a Runnable can close the screen.
 */
package com.sylavio.android.sammy.feature.settings;

final class FinishRunnable implements Runnable {

    private final SammySettingsPresenter.View view;

    private FinishRunnable(SammySettingsPresenter.View view) {
        this.view = view;
    }

    static Runnable create(SammySettingsPresenter.View view) {
        return new FinishRunnable(view);
    }

    @Override
    public void run() {
        view.finish();
    }
}
