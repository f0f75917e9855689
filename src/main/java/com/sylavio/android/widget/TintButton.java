/*
 * A Button whose background and text colors are built by setColors. When pressed it shows a filled
 * shape; in other states it shows a stroked shape. Both are multiplied by tintColor through a
 * color filter set on every state change. The text uses textColor while pressed and tintColor
 * otherwise.
 */
package com.sylavio.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.sylavio.android.R;

public class TintButton extends Button {

    private int tintColor;
    private int textColor;

    public TintButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
        Public API
     */

    public void setColors(int tintColor, int textColor) {
        this.tintColor = tintColor;
        this.textColor = textColor;

        StateListDrawable stateList = new StateListDrawable() {
            @Override
            protected boolean onStateChange(int[] stateSet) {
                // The filter reads the current tintColor field at each state change. MULTIPLY
                // turns white pixels of the shape into the tint color.
                setColorFilter(TintButton.this.tintColor, PorterDuff.Mode.MULTIPLY);
                return super.onStateChange(stateSet);
            }
        };

        // The pressed entry must come before the empty set, which matches every state.
        stateList.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.general_btn_bg_fill));
        stateList.addState(new int[]{}, getResources().getDrawable(R.drawable.general_btn_bg_stroke));

        setBackground(stateList);

        // Pressed text uses textColor over the filled background, and unpressed text uses
        // tintColor to match the stroke.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{textColor, tintColor});

        setTextColor(colors);
    }
}
