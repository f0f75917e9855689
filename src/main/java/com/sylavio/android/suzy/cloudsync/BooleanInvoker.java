/*
 * Wraps DeviceConfigBuilder.setAutoSoothe as an RxJava Func1 whose call passes its argument to
 * that setter and returns what the setter returns.
 */
package com.sylavio.android.suzy.cloudsync;

import rx.functions.Func1;

final class BooleanInvoker implements Func1 {
    private final DeviceConfigBuilder delegate;

    private BooleanInvoker(DeviceConfigBuilder delegate) {
        this.delegate = delegate;
    }

    static Func1 of(DeviceConfigBuilder delegate) {
        return new BooleanInvoker(delegate);
    }

    @Override
    public Object call(Object o) {
        // A null or non-Boolean argument throws on this unboxing cast.
        return delegate.setAutoSoothe((boolean) o);
    }
}
