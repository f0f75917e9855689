/*
 * Factory that builds an RtpAudio by passing the context from contextProvider into
 * AppModule.provideRtpAudio, which constructs a new GStreamerRtpAudio each time get() runs.
 */
package com.sylavio.android.core;

import android.content.Context;

import com.sylavio.android.gstreamer.rtp.RtpAudio;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RtpAudioProvider implements Factory<RtpAudio> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public RtpAudioProvider(AppModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public RtpAudio get() {
        // The context is fetched on every call rather than captured at construction, so whatever
        // contextProvider returns at that moment is used.
        return Preconditions.checkNotNull(
                module.provideRtpAudio(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RtpAudio> create(AppModule module, Provider<Context> contextProvider) {
        return new RtpAudioProvider(module, contextProvider);
    }
}
