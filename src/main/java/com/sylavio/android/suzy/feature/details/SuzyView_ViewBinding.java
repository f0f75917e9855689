/*
 * Loads the dimensions, drawables and animation time that SuzyView declares and writes them
 * straight into its fields. Both constructors end in the Context-based one, so the fields are
 * filled the same way whichever is used.
 */
package com.sylavio.android.suzy.feature.details;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class SuzyView_ViewBinding implements Unbinder {
    /** @deprecated Use {@link #SuzyView_ViewBinding(SuzyView, Context)} for direct creation.
     */
    @Deprecated
    public SuzyView_ViewBinding(SuzyView target, View source) {
        // Only reads the Context from the source view and delegates, so the two paths cannot
        // differ.
        this(target, source.getContext());
    }

    public SuzyView_ViewBinding(SuzyView target, Context context) {
        Resources res = context.getResources();
        // getDimensionPixelSize rounds each dimension to whole pixels, and a nonzero value becomes
        // at least one pixel. SuzyView then scales these integer offsets and paddings by its own
        // scale factor.
        target.hatYOffset = res.getDimensionPixelSize(R.dimen.device_suzy_hat_y_offset);
        target.hatDownDistance = res.getDimensionPixelSize(R.dimen.device_suzy_hat_down_distance);
        target.hatPaddingBottom = res.getDimensionPixelSize(R.dimen.device_suzy_hat_padding_bottom);
        target.hatPaddingTop = res.getDimensionPixelSize(R.dimen.device_suzy_hat_padding_top);
        target.hatPaddingLeft = res.getDimensionPixelSize(R.dimen.device_suzy_hat_padding_left);
        target.hatPaddingRight = res.getDimensionPixelSize(R.dimen.device_suzy_hat_padding_right);
        target.lightLeakPaddingTop = res.getDimensionPixelSize(R.dimen.device_suzy_light_leak_padding_top);
        // ContextCompat.getDrawable resolves each drawable against the context's theme. SuzyView
        // later sets bounds and alpha on these instances every time it draws.
        target.hatNormalDrawable = ContextCompat.getDrawable(context, R.drawable.device_suzy_hat_normal);
        target.hatLitDrawable = ContextCompat.getDrawable(context, R.drawable.device_suzy_hat_lit);
        target.hatSoothingDrawable = ContextCompat.getDrawable(context, R.drawable.device_suzy_hat_soothing);
        target.bodyNormalDrawable = ContextCompat.getDrawable(context, R.drawable.device_suzy_body_normal);
        target.bodyLitDrawable = ContextCompat.getDrawable(context, R.drawable.device_suzy_body_lit);
        target.lightLeakDrawable = ContextCompat.getDrawable(context, R.drawable.device_suzy_light_leak);
        target.sootheLightDrawable = ContextCompat.getDrawable(context, R.drawable.device_suzy_soothe_light);
        // A platform integer resource in milliseconds, which SuzyView uses as the duration of its
        // body-light and soothing fades.
        target.fadeAnimationTime = res.getInteger(android.R.integer.config_mediumAnimTime);
    }

    /**
     * There is nothing to release, because binding only assigned resource values to fields and
     * attached no listeners or views.
     */
    @Override
    public void unbind() {
    }
}
