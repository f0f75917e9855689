package com.sylavio.android.suzy.api;

import com.sylavio.android.suzy.cloudsync.AdvancedSettings;
import com.sylavio.android.suzy.cloudsync.AudioTrack;
import com.sylavio.android.suzy.cloudsync.LightPattern;
import com.sylavio.android.suzy.cloudsync.NoiseSensitivity;
import com.sylavio.android.suzy.cloudsync.Segment;
import com.sylavio.android.suzy.api.protocol.Message;
import com.sylavio.android.suzy.api.protocol.SuzyException;
import com.sylavio.android.suzy.api.protocol.audio.AudioStreamingState;
import com.sylavio.android.suzy.api.protocol.audio.GetAudioStreamingStateMessage;
import com.sylavio.android.suzy.api.protocol.audio.StartAudioStreamMessage;
import com.sylavio.android.suzy.api.protocol.audio.StartAudioStreamResponse;
import com.sylavio.android.suzy.api.protocol.audio.StopAllAudioStreamsMessage;
import com.sylavio.android.suzy.api.protocol.audio.StopAudioStreamMessage;
import com.sylavio.android.suzy.api.protocol.clock.ClockMessage;
import com.sylavio.android.suzy.api.protocol.clock.IntClockMessage;
import com.sylavio.android.suzy.device.control.AdvancedSettingsMessage;
import com.sylavio.android.suzy.device.control.AdvancedSettingsResponseDecoder;
import com.sylavio.android.suzy.device.control.BooleanAckMessage;
import com.sylavio.android.suzy.device.control.DeviceInfoResponse;
import com.sylavio.android.suzy.device.control.DeviceNameResponse;
import com.sylavio.android.suzy.device.control.DeviceNameSetRequest;
import com.sylavio.android.suzy.device.control.FirmwareCatalog;
import com.sylavio.android.suzy.device.control.HatOpenQueryRequest;
import com.sylavio.android.suzy.device.control.HatOpenSetRequest;
import com.sylavio.android.suzy.device.control.HatState;
import com.sylavio.android.suzy.device.control.HatStateQueryRequest;
import com.sylavio.android.suzy.device.control.HatStateResponse;
import com.sylavio.android.suzy.device.control.HatStateSetLevelRequest;
import com.sylavio.android.suzy.device.control.NoiseSensitivityMessage;
import com.sylavio.android.suzy.device.control.PhaseConfig;
import com.sylavio.android.suzy.device.control.SettingsAckMessage;
import com.sylavio.android.suzy.device.control.SootheQueryRequest;
import com.sylavio.android.suzy.device.control.SootheSetRequest;
import com.sylavio.android.suzy.device.control.UrlMessage;
import com.sylavio.android.suzy.download.DownloadException;
import com.sylavio.android.suzy.download.DownloadFileCheckRequest;
import com.sylavio.android.suzy.download.DownloadFileRequest;
import com.sylavio.android.suzy.download.DownloadProgressRequest;
import com.sylavio.android.suzy.download.DownloadProgressResponse;
import com.sylavio.android.suzy.download.FirmwareUpdateRequest;
import com.sylavio.android.suzy.protocol.message.key.SecurityKeySetMessage;

import rx.Single;

/**
 * Various commands which can be sent to the Suzy hat.
 */
public class SuzyCommands {
  /**
   * Every command goes through this manager's sendRequest, which matches replies to requests by
   * sequence and opcode.
   */
  private final SuzyConnectionManager connection;

  public SuzyCommands(SuzyConnectionManager connection) {
    this.connection = connection;
  }

  /**
   * Returns the version of the firmware running on Suzy
   */
  public Single<FirmwareCatalog> getVersion(String macAddress) {
    // DeviceInfoResponse is sent as the request. Its read() decodes the reply into a
    // FirmwareCatalog.
    return connection.sendRequest(macAddress, new DeviceInfoResponse());
  }

  /**
   * Tells a suzy to start an audio stream
   *
   * @param macAddress  address of the suzy device
   * @param audioStream configuration to start streaming with
   * @return empty observable. blows up on error
   */
  public Single<Void> startAudioStream(String macAddress, AudioStreamingState audioStream, String password) {
    // Port and sample rate come from the given streaming state. The password is passed through
    // unchanged.
    Message<StartAudioStreamResponse> message = new StartAudioStreamMessage(audioStream.getPort(), audioStream.getSampleRate(), password);
    return connection.sendRequest(macAddress, message).flatMap(startAudioStreamResponse -> {
      // Fails only when isSuccess() is false and the error code is something other than NO_ERROR.
      // An unsuccessful reply carrying NO_ERROR still counts as started.
      if (!startAudioStreamResponse.isSuccess() && startAudioStreamResponse.getError() != StartAudioStreamResponse.ErrorCode.NO_ERROR) {
        return Single.error(new Exception("Error starting audio stream: " + startAudioStreamResponse.getError()));
      }
      return Single.just((Void) null);
    });
  }

  public Single<Void> stopAudioStream(String macAddress) {
    return connection.sendRequest(macAddress, new StopAudioStreamMessage()).flatMap(m -> {
      // Unlike startAudioStream, this checks isSuccess() alone and ignores the error code.
      if (m.isSuccess()) {
        return Single.just((Void) null);
      } else {
        return Single.error(new Exception("Error stopping audio stream: " + m.getError()));
      }
    });
  }

  public Single<Void> stopAllAudioStreams(String macAddress) {
    return connection.sendRequest(macAddress, new StopAllAudioStreamsMessage()).flatMap(m -> {
      if (m.isSuccess()) {
        return Single.just((Void) null);
      } else {
        return Single.error(new Exception("Error stopping all audio streams: " + m.getError()));
      }
    });
  }

  public Single<Void> startFirmwareTransfer(String macAddress, String host, int version, byte mac, String type, int chunkSize) {
    // chunkSize and the other transfer details go to the device in the request.
    DownloadFileRequest request = new DownloadFileRequest(host, version, mac, type, chunkSize);
    return connection.sendRequest(macAddress, request).map(response -> {
      if (!response.isSuccess()) {
        // The DownloadException message is the name of the error enum.
        throw rx.exceptions.Exceptions.propagate(new DownloadException(response.getError().name()));
      }
      // Success maps to null, so the result carries no value.
      return null;
    });
  }

  /**
   * No success check is made here. Callers get the raw progress response and must inspect it
   * themselves.
   */
  public Single<DownloadProgressResponse> getFirmwareInfo(String macAddress) {
    DownloadProgressRequest request = new DownloadProgressRequest();
    return connection.sendRequest(macAddress, request);
  }

  public Single<Void> checkErrors(String macAddress) {
    DownloadFileCheckRequest request = new DownloadFileCheckRequest();
    return connection.sendRequest(macAddress, request).flatMap(downloadFileCheckResponse -> {
      if (downloadFileCheckResponse.isFileOk()) {
        return Single.just((Void) null);
      } else {
        // Check failures surface as DownloadException, the same type used for transfer failures.
        return Single.error(new DownloadException("Check error: " + downloadFileCheckResponse.getState()));
      }
    });
  }

  public Single<Void> applyFirmware(String macAddress) {
    FirmwareUpdateRequest request = new FirmwareUpdateRequest();
    return connection.sendRequest(macAddress, request).map(response -> {
      if (!response.isSuccess()) {
        // The error code from the reply is not included in this exception.
        throw rx.exceptions.Exceptions.propagate(new Exception("Error applying firmware"));
      }
      return null;
    });
  }

  /**
   * Returns status of soothe hat service.
   *
   * @param macAddress mac address of soothe hat
   * @return soothe status
   */
  public Single<Boolean> getStatus(String macAddress) {
    SootheQueryRequest request = new SootheQueryRequest();
    return connection.sendRequest(macAddress, request);
  }

  /**
   * Returns config, aka hat state
   *
   * @param macAddress mac address of soothe hat
   * @return HatState
   */
  public Single<HatState> getConfig(String macAddress) {
    // HatStateResponse is sent as the request. Its read() decodes the reply into a HatState.
    HatStateResponse request = new HatStateResponse();
    return connection.sendRequest(macAddress, request);
  }

  public Single<Void> startSoothing(String macAddress) {
    // This always sends true. This class has no matching call that sends false.
    SootheSetRequest request = new SootheSetRequest(true);
    return connection.sendRequest(macAddress, request).map(response -> {
      if (!response.isSuccess()) {
        throw rx.exceptions.Exceptions.propagate(new Exception("Error starting soothing: " + response.getError()));
      }
      return null;
    });
  }

  public Single<AudioStreamingState> getAudioStreams(String macAddress) {
    return connection.sendRequest(macAddress, new GetAudioStreamingStateMessage());
  }


  /**
   * Returns the device name of the given Suzy
   *
   * @param macAddress mac address of suzy to get device name of
   * @return device name
   */
  public Single<String> getDeviceName(String macAddress) {
    return connection.sendRequest(macAddress, new DeviceNameResponse()).flatMap(name -> {
      // A device reporting "haha" in any letter case is renamed to "Suzy". The result is the
      // literal "Suzy", not the device's reply to the rename.
      if ("haha".equalsIgnoreCase(name)) {
        return setName(macAddress, "Suzy").map(result -> "Suzy");
      } else {
        return Single.just(name);
      }
    });
  }

  /**
   * Gets status of the soothe hat's "Enabled" flag.
   *
   * @param macAddress mac address of soothe hat device
   * @return True if "Enabled", False otherwise
   */
  public Single<Boolean> isEnabled(String macAddress) {
    SettingsAckMessage request = new SettingsAckMessage();
    return connection.sendRequest(macAddress, request);
  }


  /**
   * Sets the name of the device exactly what is provided
   *
   * @param macAddress mac address of the device
   * @param name       name of the device
   * @return new device name
   */
  public Single<String> setName(String macAddress, String name) {
    // The name is sent as given. No length or content check is made here.
    DeviceNameSetRequest request = new DeviceNameSetRequest(name);
    return connection.sendRequest(macAddress, request)
        .map(response -> {
          if (!response.isSuccess()) {
            throw rx.exceptions.Exceptions.propagate(new SuzyException(response.getError()));
          }
          // Returns the name the device reports back, which may differ from the one requested.
          return response.getValue();
        });
  }

  /**
   * Set the current volume for Soothe hat.
   *
   * @param macAddress mac address of the soothe hat
   * @param volume     volume to set
   * @return new volume
   */
  public Single<Integer> setVolume(String macAddress, int volume) {
    // The volume is narrowed to a byte, so values outside -128..127 wrap: 200 is sent as -56 and
    // 300 as 44.
    HatOpenSetRequest request = new HatOpenSetRequest((byte) volume);
    return connection.sendRequest(macAddress, request)
        .map(response -> {
          if (!response.isSuccess()) {
            throw rx.exceptions.Exceptions.propagate(new SuzyException(response.getError()));
          }
          return (int) response.getValue();
        });
  }


  /**
   * Set the current "level".
   *
   * @param macAddress mac address of the soothe hat
   * @param level      the threshold / level
   * @return the new level
   */
  public Single<Integer> setLevel(String macAddress, int level) {
    // The level is narrowed to a byte and wraps the same way as volume, so 200 is sent as -56.
    HatStateSetLevelRequest request = new HatStateSetLevelRequest((byte) level);
    return connection.sendRequest(macAddress, request)
        .map(response -> {
          if (!response.isSuccess()) {
            throw rx.exceptions.Exceptions.propagate(new SuzyException(response.getError()));
          }
          return (int) response.getValue();
        });
  }

  /**
   * Sets duration
   *
   * @param macAddress device address
   * @param duration   duration
   * @return actual duration
   */
  public Single<Integer> setDuration(String macAddress, int duration) {
    IntClockMessage request = new IntClockMessage(duration);
    return connection.sendRequest(macAddress, request)
        .map(response -> {
          if (!response.isSuccess()) {
            throw rx.exceptions.Exceptions.propagate(new SuzyException(response.getError()));
          }
          // Returns the duration the device reports, not the one requested.
          return response.getValue();
        });
  }


  /**
   * Enables or disables a Suzy device.
   *
   * @param macAddress mac address of the device
   * @param enabled    enabled or not
   * @return the enabled state which was set
   */
  public Single<Boolean> setEnabled(String macAddress, boolean enabled) {
    BooleanAckMessage request = new BooleanAckMessage(enabled);
    return connection.sendRequest(macAddress, request)
        .map(response -> {
          if (!response.isSuccess()) {
            throw rx.exceptions.Exceptions.propagate(new SuzyException(response.getError()));
          }
          // Returns the device's reported state, which may differ from enabled.
          return response.getValue();
        });
  }

  /**
   * Sets the Suzy settings
   *
   * @param macAddress macAddress of suzy device
   * @param settings   settings to send
   * @return settings which were set
   */
  public Single<AdvancedSettings> setSettings(String macAddress, AdvancedSettings settings) {
    AdvancedSettingsMessage request = new AdvancedSettingsMessage(settings);
    return connection.sendRequest(macAddress, request)
        .map(response -> {
          if (!response.isSuccess()) {
            throw rx.exceptions.Exceptions.propagate(new SuzyException(response.getError()));
          }
          // The settings returned are the ones the device echoes back, not the argument.
          return response.getValue();
        });
  }

  /**
   * Sets the Noise sensitivity
   *
   * @param macAddress macAddress of suzy device
   * @param sensitivity   sensitivity settings to send
   * @return sensitivity which were set.
   */
  public Single<NoiseSensitivity> setSchedule(String macAddress, NoiseSensitivity sensitivity) {
    // Despite the method name, this sends a NoiseSensitivityMessage built from the given
    // sensitivity.
    NoiseSensitivityMessage request = new NoiseSensitivityMessage(sensitivity);
    return connection.sendRequest(macAddress, request)
        .map(response -> {
          if (!response.isSuccess()) {
            throw rx.exceptions.Exceptions.propagate(new SuzyException(response.getError()));
          }
          return response.getValue();
        });
  }

  /**
   * Requests the brightness of the device.
   *
   * @param macAddress mac address of device to query
   * @return brightness
   */
  public Single<Byte> getBrightness(String macAddress) {
    HatStateQueryRequest request = new HatStateQueryRequest();
    // The raw Byte from the reply is returned with no scaling.
    return connection.sendRequest(macAddress, request);
  }

  /**
   * Requests the volume of the device.
   *
   * @param macAddress mac address of device to query
   * @return volume
   */
  public Single<Byte> getVolume(String macAddress) {
    HatOpenQueryRequest request = new HatOpenQueryRequest();
    // The raw Byte from the reply is returned with no scaling.
    return connection.sendRequest(macAddress, request);
  }

  /**
   * Gets the wake-up time of the suzy.
   *
   * @param macAddress mac address of device to query
   * @return the wake-up time, in minutes after midnight
   */
  public Single<Integer> getWakeUpTime(String macAddress) {
    // The wake-up time is read with a ClockMessage, whose read() yields an Integer.
    return connection.sendRequest(macAddress, new ClockMessage());
  }

  public Single<AdvancedSettings> getSettings(String macAddress) {
    AdvancedSettingsResponseDecoder request = new AdvancedSettingsResponseDecoder();
    return connection.sendRequest(macAddress, request)
        .map(msg -> new AdvancedSettings(msg.getVersion(), msg.getIdleFade(), convertSettings(msg.getSoothing()), convertSettings(msg.getNight()), convertSettings(msg.getWake())));
  }

  private Segment convertSettings(PhaseConfig response) {
    // Track and pattern ids are resolved through the LOOKUP tables. The remaining fields are
    // copied as reported.
    return new Segment(response.getDuration(), AudioTrack.LOOKUP.fromCode(response.getAudioTrack()), LightPattern.LOOKUP.fromCode(response.getLightPattern()), response.getBrightness(), response.getVolume(), response.getFade());
  }

  public Single<String> setSecurityKey(String macAddress, String key) {
    SecurityKeySetMessage request = new SecurityKeySetMessage(key);
    return connection.sendRequest(macAddress, request).map(response -> {
      if (!response.isSuccess()) {
        throw rx.exceptions.Exceptions.propagate(new SuzyException(response.getError()));
      }
      // Returns the key from the reply's value, not the key that was sent.
      return response.getValue().getKey();
    });
  }

  public Single<String> writeValue(String macAddress, String url) {
    UrlMessage request = new UrlMessage(url);
    return connection.sendRequest(macAddress, request).map(response -> {
      if (!response.isSuccess()) {
        throw rx.exceptions.Exceptions.propagate(new SuzyException(response.getError()));
      }
      // Returns the url passed in, not anything read from the reply.
      return url;
    });
  }
}
