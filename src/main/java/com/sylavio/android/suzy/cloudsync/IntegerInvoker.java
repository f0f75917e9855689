package com.sylavio.android.suzy.cloudsync;

import i.c.g_2;

final class IntegerInvoker implements g_2 {
    private final DeviceConfigBuilder delegate;

    private IntegerInvoker(DeviceConfigBuilder delegate) {
        this.delegate = delegate;
    }

    static g_2 of(DeviceConfigBuilder delegate) {
        return new IntegerInvoker(delegate);
    }

    @Override
    public Object a(Object o) {
        return delegate.setMaxRetries((int) o);
    }
}
