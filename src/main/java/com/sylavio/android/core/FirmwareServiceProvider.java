/*
 * Factory that assembles a FirmwareManager from three upstream providers. On get() it pulls
 * SuzyCommands, SuzyRepository and FirmwareFileServer, then passes them to
 * AppModule.provideFirmwareService. Each get() asks every upstream provider again, so whether
 * these collaborators are shared depends on those providers.
 */
package com.sylavio.android.core;

import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.cloudsync.SuzyRepository;
import com.sylavio.android.suzy.feature.firmware.FirmwareFileServer;
import com.sylavio.android.suzy.feature.firmware.FirmwareManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirmwareServiceProvider implements Factory<FirmwareManager> {
    private final AppModule module;
    private final Provider<SuzyCommands> suzyCommandsProvider;
    private final Provider<SuzyRepository> suzyRepositoryProvider;
    private final Provider<FirmwareFileServer> fileServerProvider;

    public FirmwareServiceProvider(
            AppModule module,
            Provider<SuzyCommands> suzyCommandsProvider,
            Provider<SuzyRepository> suzyRepositoryProvider,
            Provider<FirmwareFileServer> fileServerProvider) {
        // These null checks fire only with assertions enabled. Without them, a null provider
        // surfaces as a NullPointerException in get().
        assert module != null;
        this.module = module;
        assert suzyCommandsProvider != null;
        this.suzyCommandsProvider = suzyCommandsProvider;
        assert suzyRepositoryProvider != null;
        this.suzyRepositoryProvider = suzyRepositoryProvider;
        assert fileServerProvider != null;
        this.fileServerProvider = fileServerProvider;
    }

    @Override
    public FirmwareManager get() {
        // Arguments are evaluated left to right, so commands are fetched before the repository and
        // the file server. A provider that throws stops the later providers from being called.
        return Preconditions.checkNotNull(
                module.provideFirmwareService(suzyCommandsProvider.get(), suzyRepositoryProvider.get(), fileServerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static factory matching the constructor, taking the module and the providers in the same
     * order.
     */
    public static Factory<FirmwareManager> create(
            AppModule module,
            Provider<SuzyCommands> suzyCommandsProvider,
            Provider<SuzyRepository> suzyRepositoryProvider,
            Provider<FirmwareFileServer> fileServerProvider) {
        return new FirmwareServiceProvider(module, suzyCommandsProvider, suzyRepositoryProvider, fileServerProvider);
    }
}
