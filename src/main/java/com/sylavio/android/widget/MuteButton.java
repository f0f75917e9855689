/*
 * A two-segment toggle in which buttons[0] means muted and buttons[1] unmuted. onFinishInflate
 * looks the children up by id. One internal listener selects the tapped button and forwards the
 * click to the external listener. setColors tints the container and divider, gives each button a
 * background shown only when it is selected, and gives each button an icon wrapped in
 * MuteTintDrawable. That wrapper recolors the icon with selectedColor or tintColor as the button's
 * selected state changes. setColors must run after inflation, because it uses the looked-up views.
 */
package com.sylavio.android.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sylavio.android.R;
import com.sylavio.android.ui.DrawableUtils;

public class MuteButton extends LinearLayout {

    private View.OnClickListener clickListener;
    /**
     * The order matters: isMuted and setMuted treat index 0 as muted and 1 as unmuted.
     */
    private ImageButton[] buttons = new ImageButton[2];
    private View[] dividers = new View[1];
    private int tintColor;
    private int selectedColor;

    public MuteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        dividers[0] = findViewById(R.id.view_mute_button_divider);
        buttons[0] = (ImageButton) findViewById(R.id.view_mute_button_mute);
        buttons[1] = (ImageButton) findViewById(R.id.view_mute_button_unmute);

        for (ImageButton button : buttons) {
            button.setOnClickListener(buttonClickListener);
        }
    }

    public void setColors(int tintColor, int selectedColor) {
        this.tintColor = tintColor;
        this.selectedColor = selectedColor;

        // This tints the background the layout already set on this view.
        setBackground(DrawableUtils.tint(getBackground(), this.tintColor));

        for (View view : dividers) {
            view.setBackgroundColor(this.tintColor);
        }

        buttons[0].setBackground(createButtonBackground(R.drawable.general_btn_left));
        // Each icon sits in a state list, so its tint can follow the button's selected state.
        buttons[0].setImageDrawable(createIconDrawable(R.drawable.mute_on));

        buttons[1].setBackground(createButtonBackground(R.drawable.general_btn_right));
        buttons[1].setImageDrawable(createIconDrawable(R.drawable.mute_off));
    }

    /*
        Private methods
     */

    private StateListDrawable createButtonBackground(int drawable) {
        // Only the selected state gets a drawable, so an unselected button shows no fill from this
        // list.
        StateListDrawable stateList = new TintStateDrawable(tintColor);
        stateList.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(drawable));
        return stateList;
    }

    /**
     * The same resource is added for the selected state and for every other state, so the icon
     * always shows and only its tint changes. The empty state set matches anything, so it must
     * come after the selected entry.
     */
    private StateListDrawable createIconDrawable(int drawable) {
        StateListDrawable stateList = new MuteTintDrawable();
        stateList.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(drawable));
        stateList.addState(new int[]{}, getResources().getDrawable(drawable));
        return stateList;
    }

    /**
     * An inner non-static class that reads the outer tintColor and selectedColor fields at each
     * state change, so it uses whatever setColors stored last.
     */
    private class MuteTintDrawable extends StateListDrawable {
        @Override
        protected boolean onStateChange(int[] stateSet) {
            int tint = tintColor;

            // The tint becomes selectedColor if state_selected appears anywhere in the new state
            // set; otherwise tintColor stays.
            for (int state : stateSet) {
                if (state == android.R.attr.state_selected) {
                    tint = selectedColor;
                }
            }

            // MULTIPLY scales each icon pixel by the tint: a white pixel takes on the tint color,
            // while a black pixel stays black. The filter is set on the container before super
            // picks the child for the new state.
            setColorFilter(tint, PorterDuff.Mode.MULTIPLY);

            return super.onStateChange(stateSet);
        }
    }

    /**
     * Selects the button at the index and clears the other; -1 clears both.
     */
    private void setSelectedIndex(int index) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(index == i);
        }
    }

    private int getSelectedIndex() {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns -1 for a view that is not one of the two buttons.
     */
    private int indexOfButton(View view) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == view) {
                return i;
            }
        }

        return -1;
    }

    /*
        Click listeners
     */

    private OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Selection is updated before forwarding, so isMuted already reports the tap inside
            // the external callback.
            setSelectedIndex(indexOfButton(view));

            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    };

    /*
        Public API
     */

    public boolean isMuted() {
        // This returns false when neither button is selected, for example before setMuted is first
        // called.
        return getSelectedIndex() == 0;
    }

    public void setMuted(boolean muted) {
        setSelectedIndex(muted ? 0 : 1);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // A new listener replaces the old one, and null stops the forwarding.
        this.clickListener = clickListener;
    }
}
