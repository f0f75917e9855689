package com.sylavio.android.sammy.feature.details;

import i.c.b_2;

import com.sylavio.android.sammy.data.Device;

/**
 * Casts each emitted item to Device and shows it. Any other type throws ClassCastException.
 */
final class SetSammyAction implements b_2 {
    private final SammyDetailsPresenter.PresenterView view;

    private SetSammyAction(SammyDetailsPresenter.PresenterView view) {
        this.view = view;
    }

    static b_2 create(SammyDetailsPresenter.PresenterView view) {
        return new SetSammyAction(view);
    }

    @Override public void a(Object parameter) {
        view.showSammy((Device) parameter);
    }
}
