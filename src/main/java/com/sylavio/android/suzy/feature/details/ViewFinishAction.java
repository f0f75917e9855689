/*
 * Wraps an AudioMonitorView in a Runnable that calls its finish method. AudioMonitorPresenter
 * passes it to showDisconnected as the dismiss action.
 */
package com.sylavio.android.suzy.feature.details;

final class ViewFinishAction implements Runnable {

    private final AudioMonitorPresenter.AudioMonitorView view;

    private ViewFinishAction(AudioMonitorPresenter.AudioMonitorView view) {
        this.view = view;
    }

    static Runnable create(AudioMonitorPresenter.AudioMonitorView view) {
        return new ViewFinishAction(view);
    }

    @Override
    public void run() {
        view.finish();
    }
}
