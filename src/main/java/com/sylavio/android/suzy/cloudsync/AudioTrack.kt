/*
 * Maps integer track codes to audio tracks, each paired with a string resource for its display
 * name.
 */
package com.sylavio.android.suzy.cloudsync

import com.sylavio.android.R

enum class AudioTrack(val code: Int, val nameResId: Int) {
    NO_AUDIO(-1, R.string.settings_audio_off),
    SOOTHING(0, R.string.settings_audio_track_name),
    /**
     * SOOTHING and NIGHT share one name resource, so both show the same label.
     */
    NIGHT(1, R.string.settings_audio_track_name),
    WHITE_NOISE(2, R.string.settings_audio_track_white_noise);

    companion object LOOKUP {

        /**
         * Built once from every constant, so each lookup is a map read.
         */
        private val BY_CODE = AudioTrack.values().associateBy(AudioTrack::code)

        // Unknown codes fall back to no audio.
        fun fromCode(code: Int) = BY_CODE[code] ?: AudioTrack.NO_AUDIO
    }

}
