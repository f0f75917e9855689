/*
 * Shows a dialog with one radio button per audio track and, when OK is pressed, passes the checked
 * track to the listener. The init block builds the radio group first and then uses it as the
 * dialog content. checkedTrack maps a button's position in the group back to an index in
 * audioTracks, so buttons are added in list order and the group holds nothing else.
 */
package com.sylavio.android.suzy.feature.settings

import android.content.Context
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import com.sylavio.android.R
import com.sylavio.android.suzy.cloudsync.AudioTrack
import com.sylavio.android.suzy.widget.BleepsDialog

class AudioTrackDialog(
    private val context: Context,
    private val audioTracks: List<AudioTrack>,
    private val audioTrack: AudioTrack,
    callback: AudioTrackListener
) : BleepsDialog(context) {

    interface AudioTrackListener {

        fun onAudioTrackSelected(audioTrack: AudioTrack)
    }

    /**
     * Built once in init and then read by checkedTrack whenever OK is pressed.
     */
    private val trackGroup: RadioGroup

    init {
        // Radio group
        trackGroup = buildRadioGroup()

        // Dialog
        setTitle(context.getString(R.string.settings_set_audio_title))
        setPositiveButton(context.getString(android.R.string.ok)) { _ ->
            callback.onAudioTrackSelected(checkedTrack)
        }
        setNegativeButton(context.getString(android.R.string.cancel), null)
        setContentView(trackGroup)
    }

    /**
     * Finds the checked button by id and uses its child position as the list index; e.g. if the
     * third button is checked, this yields audioTracks[2].
     */
    private val checkedTrack: AudioTrack
        get() = audioTracks[trackGroup.indexOfChild(
            trackGroup.findViewById(trackGroup.checkedRadioButtonId)
        )]

    private fun buildRadioGroup(): RadioGroup {
        val trackGroup = RadioGroup(context)
        val padding = context.resources.getDimensionPixelOffset(R.dimen.grid_8x)
        trackGroup.setPadding(padding, 0, padding, 0)

        var isAnyoneChecked = false
        for (track in audioTracks) {
            // attachToRoot is false, so the inflated RadioButton itself is returned and can be
            // given its text before addView attaches it.
            val trackButton = LayoutInflater.from(context).inflate(
                R.layout.view_dialog_radio_button,
                trackGroup,
                false
            ) as RadioButton
            trackButton.text = context.getString(track.nameResId)
            trackGroup.addView(trackButton)
            // Compares ordinals, not instances, to decide which button starts checked.
            if (track.ordinal == audioTrack.ordinal) {
                isAnyoneChecked = true
                trackGroup.check(trackButton.id)
            }
        }

        // Check first radio button if none was pre-checked
        if (!isAnyoneChecked) {
            // With an empty track list there is no child to check, so nothing is selected.
            if (trackGroup.childCount > 0) {
                trackGroup.check(trackGroup.getChildAt(0).id)
            }
        }

        return trackGroup
    }

}
