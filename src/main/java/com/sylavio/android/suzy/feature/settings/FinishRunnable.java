/*
 * Wraps a SettingsView in a Runnable whose run calls finish on it; instances come only from the
 * static finishAction factory, since the constructor is private.
 */
package com.sylavio.android.suzy.feature.settings;

final class FinishRunnable implements Runnable {
    private final SettingsPresenter.SettingsView finishTarget;

    private FinishRunnable(SettingsPresenter.SettingsView finishTarget) {
        this.finishTarget = finishTarget;
    }

    static Runnable finishAction(SettingsPresenter.SettingsView finishTarget) {
        return new FinishRunnable(finishTarget);
    }

    @Override
    public void run() {
        finishTarget.finish();
    }
}
