/*
 * A three-segment selector for a Sensitivity value, in which a button's index is used directly as
 * the Sensitivity ordinal. Children are looked up in onFinishInflate. A click selects the tapped
 * button, publishes the new Sensitivity to a PublishSubject and then forwards to the external
 * click listener. setSensitivity selects by converting a packed int through
 * Sensitivity.fromPacked, and it does not publish. setColors builds a tinted outline, tints the
 * dividers and sets per-button fills and text colors.
 */
package com.sylavio.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylavio.android.R;
import com.sylavio.android.ui.DrawableUtils;
import com.sylavio.android.sammy.data.Sensitivity;

import rx.Observable;

public class SensitivityControlView extends LinearLayout {

    private View.OnClickListener clickListener;
    /**
     * The index of each button is treated as a Sensitivity ordinal in both directions, so this
     * order must follow the enum's declaration order.
     */
    private Button[] buttons = new Button[3];
    private View[] dividers = new View[2];

    /* Observables */
    private rx.subjects.PublishSubject<Sensitivity> selectionSubject = rx.subjects.PublishSubject.create();

    public SensitivityControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        buttons[0] = (Button) findViewById(R.id.sensitivityControl_button_easyGoing);
        buttons[1] = (Button) findViewById(R.id.sensitivityControl_button_balanced);
        buttons[2] = (Button) findViewById(R.id.sensitivityControl_button_highlyStrung);

        dividers[0] = findViewById(R.id.sensitivityControl_view_dividerLeft);
        dividers[1] = findViewById(R.id.sensitivityControl_view_dividerRight);

        for (Button button : buttons) {
            button.setOnClickListener(buttonClickListener);
        }
    }

    /*
        Private helpers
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
            // The selection is updated before publishing, so getSensitivity returns the tapped
            // value.
            setSelectedIndex(indexOfButton(view));
            selectionSubject.onNext(getSensitivity());

            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    };

    /*
        Public API
     */

    public void setSensitivity(Sensitivity sensitivity) {
        // The enum form goes through its packed int, so both overloads share one path.
        setSensitivity(sensitivity.toPacked());
    }

    public void setSensitivity(int sensitivity) {
        // The ordinal is used directly as the button index.
        setSelectedIndex(Sensitivity.fromPacked(sensitivity).ordinal());
    }

    public Sensitivity getSensitivity() {
        // This needs a selection: with none, the index is -1 and the array access throws
        // ArrayIndexOutOfBoundsException.
        return Sensitivity.values()[getSelectedIndex()];
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Observable<Sensitivity> observeSensitivity() {
        // asObservable hides the subject, so callers can subscribe but cannot push values.
        return selectionSubject.asObservable();
    }

    /**
     * This sets the same list on every button; a later setColors call replaces it.
     */
    public void setTextColor(ColorStateList colors) {
        for (Button button : buttons) {
            button.setTextColor(colors);
        }
    }

    public void setColors(int normalColor, int selectedColor, int borderColor) {
        // setup background with outline tinted to border color
        Drawable outlineDrawable = ContextCompat.getDrawable(getContext(), R.drawable.button_small_outline);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(outlineDrawable, borderColor);
        setBackground(outlineDrawable);

        // tint dividers to match border
        for (View view : dividers) {
            // The dividers get the border color, so they read as part of the outline.
            view.setBackgroundColor(borderColor);
        }

        // tint button backgrounds
        buttons[0].setBackground(createFillDrawable(R.drawable.button_small_fill_left, borderColor));
        buttons[1].setBackground(createFillDrawable(R.drawable.button_small_fill_centre, borderColor));
        buttons[2].setBackground(createFillDrawable(R.drawable.button_small_fill_right, borderColor));

        // apply state list of colors to button text views
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, normalColor});

        for (Button button : buttons) {
            button.setTextColor(colors);
        }
    }

    /**
     * Wraps the tinted resource in a state list, where it shows only while the button is selected.
     */
    private StateListDrawable createFillDrawable(int drawableId, int color) {
        StateListDrawable stateList = new StateListDrawable();
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        stateList.addState(new int[]{android.R.attr.state_selected}, DrawableUtils.tint(drawable, color));
        return stateList;
    }
}
