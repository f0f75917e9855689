/*
 * Overlays fading copies of a RecyclerView's top and bottom edges. After setRecyclerView, each
 * scroll and the first global layout draw the RecyclerView into a one-pixel-wide bitmap for each
 * edge. Those bitmaps go to the header and footer AlphaGradientViews, which apply their gradients.
 * onLayout creates the bitmaps once both overlays have a height, and updates made before that are
 * skipped.
 */
package com.sylavio.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;

public class RecyclerMaskView extends RelativeLayout {

    private Bitmap headerBitmap;
    private Bitmap footerBitmap;

    private Canvas headerCanvas;
    private Canvas footerCanvas;

    /**
     * These are bound in onFinishInflate, because the children exist only after inflation.
     */
    @BindView(R.id.fullScreenMask_alphaGradientView_header) AlphaGradientView headerView;
    @BindView(R.id.fullScreenMask_alphaGradientView_footer) AlphaGradientView footerView;

    public RecyclerMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // The header view keeps its default HEADER mode.
        footerView.setMode(AlphaGradientView.Mode.FOOTER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Sized once, from the overlay views' measured heights at the first layout that gives
        // them a height.
        if (headerBitmap == null && headerView.getMeasuredHeight() > 0 && footerView.getMeasuredHeight() > 0) {
            // A width of 1 matches AlphaGradientView's mask, which keeps only one column anyway.
            headerBitmap = Bitmap.createBitmap(1, headerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            headerCanvas = new Canvas(headerBitmap);

            footerBitmap = Bitmap.createBitmap(1, footerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            footerCanvas = new Canvas(footerBitmap);
        }
    }

    public void setRecyclerView(final RecyclerView recyclerView) {
        // Each call adds new listeners, so calling this twice updates the masks twice per scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateMasks(recyclerView);
            }
        });

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateMasks(recyclerView);
                // The listener removes itself, so only the first layout triggers an update; later
                // updates come from scrolling.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void updateMasks(RecyclerView recyclerView) {
        if (headerBitmap == null) {
            return;
        }

        // Drawing at the origin into a bitmap as tall as the header captures only the top rows of
        // the list.
        recyclerView.draw(headerCanvas);
        headerView.setImageBitmap(headerBitmap);

        // save and restore keep this translation from piling up on the footer canvas across
        // updates.
        footerCanvas.save();
        // This shifts the list up so its bottom lines up with the bitmap's bottom; a list 1000
        // tall and a footer 100 tall give a shift of -900, so rows 900 to 999 land in rows 0 to
        // 99.
        footerCanvas.translate(0, footerBitmap.getHeight() - recyclerView.getHeight());
        recyclerView.draw(footerCanvas);
        footerCanvas.restore();
        footerView.setImageBitmap(footerBitmap);
    }
}
