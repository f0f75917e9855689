/*
 * An EditText that drops focus when the back key reaches it before the input method, and that
 * clears focus and hides the soft keyboard on any editor action.
 */
package com.sylavio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ClearFocusEditText extends EditText {

    public ClearFocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event still goes on to super, so the back key's normal handling goes ahead after
            // focus is cleared.
            clearFocus();
        }

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // super is not called, so the default editor action handling never runs; every action code
        // is treated the same way.
        clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
