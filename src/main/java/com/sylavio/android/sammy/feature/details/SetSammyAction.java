/*
 * Raw Action1 that casts each item it receives to a Device and shows it on the stored view; any
 * other item type fails the cast with a ClassCastException.
 */
package com.sylavio.android.sammy.feature.details;

import rx.functions.Action1;

import com.sylavio.android.sammy.data.Device;

final class SetSammyAction implements Action1 {
    private final SammyDetailsPresenter.PresenterView view;

    private SetSammyAction(SammyDetailsPresenter.PresenterView view) {
        this.view = view;
    }

    static Action1 create(SammyDetailsPresenter.PresenterView view) {
        return new SetSammyAction(view);
    }

    @Override public void call(Object parameter) {
        view.showSammy((Device) parameter);
    }
}
