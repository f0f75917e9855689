/*
 * Compound form row holding a label, an editable integer value and a submit button.
 * onFinishInflate looks up the three children, so the setters and getValue work only after
 * inflation has finished. Callers disable the row first; setValue then both shows a number and
 * re-enables editing and submit.
 */
package com.sylavio.android.sammy.feature.debug.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.android.R;

public class CharacteristicView extends LinearLayout {
    private TextView labelView;
    private EditText valueView;
    private Button submitButton;

    public CharacteristicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child fields stay null until this runs; any setter called earlier throws
     * NullPointerException.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        labelView = (TextView) findViewById(R.id.view_characteristic_textview_label);
        valueView = (EditText) findViewById(R.id.view_characteristic_edittext_value);
        submitButton = (Button) findViewById(R.id.view_characteristic_button_submit);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    /**
     * Because enabling happens here, a disabled row stays locked until its first value arrives.
     */
    public void setValue(int value) {
        valueView.setText(String.valueOf(value));
        setEnabled(true);
    }

    /**
     * parseInt throws NumberFormatException on empty or non-numeric text, such as a cleared field.
     */
    public int getValue() {
        return Integer.parseInt(valueView.getText().toString());
    }

    public void setOnSubmitListener(View.OnClickListener listener) {
        submitButton.setOnClickListener(listener);
    }

    /**
     * Toggles only the edit field and the button. super is not called, so the layout's own enabled
     * flag keeps its value.
     */
    @Override public void setEnabled(boolean enabled) {
        valueView.setEnabled(enabled);
        submitButton.setEnabled(enabled);
    }
}
