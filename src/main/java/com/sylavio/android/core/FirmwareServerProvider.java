/*
 * Factory that asks AppModule for a FirmwareFileServer on every get(). Because
 * provideFirmwareServer constructs a new server each time, repeated calls yield separate instances
 * unless the caller caches one.
 */
package com.sylavio.android.core;

import com.sylavio.android.suzy.feature.firmware.FirmwareFileServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirmwareServerProvider implements Factory<FirmwareFileServer> {
    private final AppModule module;

    public FirmwareServerProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public FirmwareFileServer get() {
        return Preconditions.checkNotNull(
                module.provideFirmwareServer(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FirmwareFileServer> create(AppModule module) {
        return new FirmwareServerProvider(module);
    }
}
