/*
 * A two-segment toggle in which buttons[0] means armed and buttons[1] disarmed. onFinishInflate
 * looks the children up by id, so the layout must contain those ids, and setColors needs that
 * lookup to have run first. Every click goes through one internal listener: it selects the tapped
 * button, deselects the other, then forwards the click to the listener set through
 * setOnClickListener. setColors tints the container background and the divider, and builds
 * per-button backgrounds and a text color list keyed on the selected state.
 */
package com.sylavio.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylavio.android.R;
import com.sylavio.android.ui.DrawableUtils;

public class ArmButton extends LinearLayout {

    /**
     * This is kept here because setOnClickListener is overridden. It receives the tapped button
     * view, not this layout.
     */
    private View.OnClickListener clickListener;
    /**
     * The order matters: isArmed and setArmed treat index 0 as armed and 1 as disarmed.
     */
    private Button[] buttons = new Button[2];
    private View[] dividers = new View[1];
    private int tintColor;
    private int selectedColor;

    public ArmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        dividers[0] = findViewById(R.id.view_arm_button_divider);
        buttons[0] = (Button) findViewById(R.id.view_arm_button_arm);
        buttons[1] = (Button) findViewById(R.id.view_arm_button_disarm);

        // One shared listener for both buttons keeps selection changes and forwarding in a single
        // place.
        for (Button button : buttons) {
            button.setOnClickListener(buttonClickListener);
        }
    }

    public void setColors(int tintColor, int selectedColor) {
        this.tintColor = tintColor;
        this.selectedColor = selectedColor;

        // This tints whatever background the layout already gave this view.
        setBackground(DrawableUtils.tint(getBackground(), this.tintColor));

        for (View view : dividers) {
            view.setBackgroundColor(this.tintColor);
        }

        buttons[0].setBackground(createButtonBackground(R.drawable.general_btn_left));
        buttons[1].setBackground(createButtonBackground(R.drawable.general_btn_right));

        // ColorStateList picks the first matching entry, so the selected entry must come first;
        // the empty set matches every state and supplies tintColor otherwise.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, tintColor});

        for (Button button : buttons) {
            button.setTextColor(colors);
        }
    }

    /*
        Private methods
     */

    private StateListDrawable createButtonBackground(int drawable) {
        // The resource is added only for the selected state, so an unselected button gets no entry
        // from this list.
        StateListDrawable stateList = new TintStateDrawable(tintColor);
        stateList.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(drawable));
        return stateList;
    }

    /**
     * Selects the button at the index and clears all the others; an index of -1 clears every
     * button.
     */
    private void setSelectedIndex(int index) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(index == i);
        }
    }

    /**
     * Returns the first selected index, or -1 when no button is selected.
     */
    private int getSelectedIndex() {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }

        return -1;
    }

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
            // Selection changes before the external listener runs, so isArmed already reflects the
            // tap inside that callback.
            setSelectedIndex(indexOfButton(view));

            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    };

    /*
        Public API
     */

    public boolean isArmed() {
        // This returns false when neither button is selected, for example before setArmed is first
        // called.
        return getSelectedIndex() == 0;
    }

    public void setArmed(boolean armed) {
        setSelectedIndex(armed ? 0 : 1);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
