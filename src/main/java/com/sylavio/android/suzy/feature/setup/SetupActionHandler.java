/*
 * Adapts a SetupFlow to an RxJava Action1 by forwarding each received item to emitAction.
 */
package com.sylavio.android.suzy.feature.setup;

import com.sylavio.android.core.feature.setup.SetupPage;

import rx.functions.Action1;

final class SetupActionHandler implements Action1 {

    private final SetupFlow setupFlow;

    private SetupActionHandler(SetupFlow setupFlow) {
        this.setupFlow = setupFlow;
    }

    static Action1 create(SetupFlow setupFlow) {
        return new SetupActionHandler(setupFlow);
    }

    @Override
    public void call(Object o) {
        // The raw Action1 accepts any Object, so an item that is not a SetupPage.Action throws
        // ClassCastException here.
        setupFlow.emitAction((SetupPage.Action) o);
    }
}
