/*
 * Tints drawables by multiplying their pixels with a color.
 */
package com.sylavio.android.ui;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableUtils {
    public static Drawable loadTinted(Resources res, int resourceId, int color) {
        Drawable raw = res.getDrawable(resourceId);
        // mutate() gives this drawable its own state, so the filter doesn't tint other drawables
        // loaded from the same resource.
        raw.mutate();
        raw.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return raw;
    }

    /**
     * Changes the passed drawable in place and returns that same drawable.
     */
    public static Drawable tint(Drawable drawable, int color) {
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }
}
