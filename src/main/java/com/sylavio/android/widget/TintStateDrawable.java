package com.sylavio.android.widget;

import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;

/**
 * State list whose drawables are multiplied by one colour in every state (the segment
 * backgrounds of ArmButton and MuteButton).
 */
public class TintStateDrawable extends StateListDrawable {

    private final int tintColor;

    public TintStateDrawable(int tintColor) {
        this.tintColor = tintColor;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        return super.onStateChange(stateSet);
    }
}
