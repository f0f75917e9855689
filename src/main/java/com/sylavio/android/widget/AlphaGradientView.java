/*
 * An ImageView that shows a one-pixel-wide mask bitmap, stretched across the view by FIT_XY, whose
 * alpha fades along its height. onLayout creates the mask and its canvas once. Each setImageBitmap
 * call then clears the mask, paints the gradient for the current mode and draws the given bitmap
 * through a SRC_IN paint, so the bitmap keeps only the gradient's alpha. Calls made before the
 * first layout with a height do nothing, and setMode only takes effect at the next setImageBitmap.
 */
package com.sylavio.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlphaGradientView extends ImageView {

    public enum Mode {HEADER, FOOTER}

    private final Drawable headerGradient;
    private final Drawable footerGradient;

    private final Paint paint;

    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Mode mode;

    public AlphaGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The header gradient is opaque from the top to 75% of the height, then fades to
        // transparent at the bottom; with a height of 100, rows 0 to 75 are opaque and rows 75 to
        // 100 fade out.
        headerGradient = createGradient(new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0x00000000}, new float[]{0.0f, 0.75f, 1.0f});
        // The footer gradient mirrors the header: it is transparent at the top, fades in until 25%
        // of the height and stays opaque below that.
        footerGradient = createGradient(new int[]{0x00000000, 0xFFFFFFFF, 0xFFFFFFFF}, new float[]{0.0f, 0.25f, 1.0f});
        paint = new Paint();
        mode = Mode.HEADER;

        // setup
        setScaleType(ScaleType.FIT_XY);
        // SRC_IN keeps the drawn bitmap's colors, scaled by the alpha the gradient already left in
        // the mask, so the bitmap vanishes where the gradient is transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The mask is sized at the first layout with a height. Later height changes keep that
        // first height.
        if (maskBitmap == null && bottom > top) {
            // The width is 1 because the gradient varies only vertically and FIT_XY stretches this
            // column across the view's width.
            maskBitmap = Bitmap.createBitmap(1, bottom - top, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);

            // Setting the bounds makes each PaintDrawable ask its shader factory for a gradient
            // that spans this height.
            headerGradient.setBounds(0, 0, 1, maskBitmap.getHeight());
            footerGradient.setBounds(0, 0, 1, maskBitmap.getHeight());
            // This goes to super because the override below draws into the mask instead of setting
            // the image.
            super.setImageBitmap(maskBitmap);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (maskBitmap != null) {
            // Clearing every pixel to transparent stops earlier content and gradients from
            // building up across calls.
            maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

            if (mode == Mode.HEADER) {
                headerGradient.draw(maskCanvas);
            } else {
                footerGradient.draw(maskCanvas);
            }

            // The bitmap is drawn at the origin, so only its leftmost column, down to the mask's
            // height, is kept.
            maskCanvas.drawBitmap(bm, 0, 0, paint);
            // The mask's pixels changed in place, which the view does not notice by itself.
            invalidate();
        }
    }

    /**
     * Builds a rectangle whose vertical LinearGradient is created by the factory whenever the
     * bounds change, so stops given as fractions map onto the real height; CLAMP repeats the end
     * colors outside that span.
     */
    private Drawable createGradient(final int[] colors, final float[] positions) {
        PaintDrawable drawable = new PaintDrawable();

        drawable.setShape(new RectShape());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, height, colors, positions, Shader.TileMode.CLAMP);
            }
        });

        return drawable;
    }


    /**
     * The mask is not redrawn here; the new mode shows only at the next setImageBitmap call.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
