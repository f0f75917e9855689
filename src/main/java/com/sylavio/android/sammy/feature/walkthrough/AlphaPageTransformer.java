/*
 * Fades ViewPager pages by setting each page's alpha from its scroll position through
 * CurveUtils.curve, shaped by the constant passed at construction.
 */
package com.sylavio.android.sammy.feature.walkthrough;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylavio.android.ui.CurveUtils;

public class AlphaPageTransformer implements ViewPager.PageTransformer {

    private float alpha;

    public AlphaPageTransformer(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(CurveUtils.curve(position, alpha));
    }
}
