/*
 * Builds a RecyclerMaskView in code with a header and a footer gradient view and links it to a
 * RecyclerView. It then checks when and how the mask bitmaps are made. Sizes are forced with exact
 * measure and layout calls. A global layout is dispatched on the recycler's tree observer, and
 * that dispatch is what triggers mask drawing.
 */
package com.sylavio.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylavio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The faded edges over a search result list, built as its layout builds them: a 24 px gradient
 * view at the top and one at the bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerMaskViewTest {
    /**
     * Created anew for each test by setUp.
     */
    private RecyclerMaskView mask;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mask = new RecyclerMaskView(activity, null);
        mask.addView(gradient(activity, R.id.fullScreenMask_alphaGradientView_header, RelativeLayout.ALIGN_PARENT_TOP));
        mask.addView(gradient(activity, R.id.fullScreenMask_alphaGradientView_footer, RelativeLayout.ALIGN_PARENT_BOTTOM));
        // The views were added in code, not inflated, so the step after inflation is run by hand
        // once both children are in place.
        mask.onFinishInflate();
        recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        mask.setRecyclerView(recycler);
    }

    @Test
    public void aFirstLayoutWithNoHeightLeavesTheMasksToTheNextOne() {
        // A first pass at height 0 and then one at 400; the single global layout must still
        // produce a mask.
        layout(mask, 0);
        layout(mask, 400);
        recycler.getViewTreeObserver().dispatchOnGlobalLayout();

        // The bitmap matches the header view's 24 px height from its layout params, not the empty
        // first pass.
        assertEquals(24, ((BitmapDrawable) mask.headerView.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void eachNewMaskIsDrawn() {
        layout(mask, 400);
        // Clears the flag left by the layout so only the dispatch below can set it again.
        shadowOf(mask.headerView).clearWasInvalidated();

        recycler.getViewTreeObserver().dispatchOnGlobalLayout();

        assertTrue(shadowOf(mask.headerView).wasInvalidated());
    }

    /**
     * Mirrors one mask from the layout: full width, 24 px high, pinned to the top or bottom by the
     * given rule.
     */
    private static AlphaGradientView gradient(Activity activity, int id, int alignment) {
        AlphaGradientView view = new AlphaGradientView(activity, null);
        view.setId(id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24);
        params.addRule(alignment);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * EXACTLY specs fix the bounds at 100 px wide by the given height, so a height of 0 gives the
     * view empty bounds.
     */
    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, height);
    }
}
