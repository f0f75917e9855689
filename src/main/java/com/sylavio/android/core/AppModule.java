/*
 * Holds the Application and builds the objects the provider factories hand out: the application
 * context, a BLE client, the RTP audio engine, a firmware file server, and a firmware manager that
 * combines commands, a repository and a file server.
 */
package com.sylavio.android.core;

import android.app.Application;
import android.content.Context;

import com.sylavio.android.gstreamer.rtp.GStreamerRtpAudio;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.cloudsync.SuzyRepository;
import com.sylavio.android.suzy.feature.firmware.FirmwareFileServer;
import com.sylavio.android.suzy.feature.firmware.FirmwareManager;
import com.polidea.rxandroidble.RxBleClient;

public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application provideApplication() {
        return application;
    }

    Context provideContext() {
        return application.getApplicationContext();
    }

    RxBleClient provideServiceClient(Context context) {
        return RxBleClient.create(context);
    }

    RtpAudio provideRtpAudio(Context context) {
        return new GStreamerRtpAudio(context);
    }

    FirmwareFileServer provideFirmwareServer() {
        // Built with the fixed value 8080, so every FirmwareFileServer this module creates gets
        // the same argument.
        return new FirmwareFileServer(8080);
    }

    /**
     * Takes its three collaborators as arguments rather than building them, so
     * FirmwareServiceProvider must obtain them before calling.
     */
    FirmwareManager provideFirmwareService(SuzyCommands firmwareCommands, SuzyRepository firmwareUpdaterDao, FirmwareFileServer firmwareFileServer) {
        return new FirmwareManager(firmwareCommands, firmwareUpdaterDao, firmwareFileServer);
    }
}
