package com.sylavio.android.suzy.cloudsync;

import i.c.g_2;

final class BooleanInvoker implements g_2 {
    private final DeviceConfigBuilder delegate;

    private BooleanInvoker(DeviceConfigBuilder delegate) {
        this.delegate = delegate;
    }

    static g_2 of(DeviceConfigBuilder delegate) {
        return new BooleanInvoker(delegate);
    }

    @Override
    public Object a(Object o) {
        return delegate.setEncryptionEnabled((boolean) o);
    }
}
