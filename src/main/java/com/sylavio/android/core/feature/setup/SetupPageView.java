/*
 * A setup page built on AlertView that takes its action and help link from XML attributes. It
 * always reports itself complete. Clicks go to the icon, which is marked selected on click and
 * unselected again whenever the window becomes visible.
 */
package com.sylavio.android.core.feature.setup;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.sylavio.android.AppStyles;
import com.sylavio.android.core.widget.AlertView;

import java.util.ArrayList;
import java.util.List;

public class SetupPageView extends AlertView implements SetupPage {
    protected final List<Action> actions = new ArrayList<>();
    protected int helpUrlResourceId;

    public SetupPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final Resources.Theme theme = context.getTheme();
        final TypedArray attributes =
                theme.obtainStyledAttributes(attrs, AppStyles.Styleables.SetupPage, 0, 0);

        try {
            // Index 0 holds the action name, index 1 the help URL resource.
            if (attributes.hasValue(0)) {
                // The string is upper-cased and must then name an Action exactly: "forward"
                // becomes FORWARD, and any other name makes valueOf throw
                // IllegalArgumentException. At most one action is added.
                actions.add(Action.valueOf(attributes.getString(0).toUpperCase()));
            }

            // Without this attribute the id is -1.
            helpUrlResourceId = attributes.getResourceId(1, -1);
        } finally {
            // Recycled in finally so the TypedArray is released even when valueOf throws.
            attributes.recycle();
        }
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public List<Action> getActions() {
        return actions;
    }

    @Override
    public int getHelpUrlResourceId() {
        return helpUrlResourceId;
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == VISIBLE) {
            iconView.setSelected(false);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // The listener is attached to the icon, not to this view. A null listener still leaves the
        // icon marking itself selected on click.
        iconView.setOnClickListener(view -> {
            iconView.setSelected(true);

            if (listener != null) {
                listener.onClick(view);
            }
        });
    }
}
