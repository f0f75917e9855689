/*
 * Draws signal strength as four bars side by side, using an "on" image for lit bars and an "off"
 * image for the rest. setRssi turns a reading into a lit-bar count and asks for a redraw, and
 * onDraw paints the bars from left to right. The measured size comes only from the bitmap size,
 * spacing and padding.
 */
package com.sylavio.android.sammy.feature.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import com.sylavio.android.R;

public class SignalView extends View {

    private Paint paint;

    private Bitmap onBitmap;
    private Bitmap offBitmap;

    private int spacing;

    /**
     * Number of lit bars, from 0 to 4; onDraw lights the first level bars.
     */
    private int level;

    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.details_signal_on);
        offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.details_signal_off);

        spacing = getResources().getDimensionPixelSize(R.dimen.signal_strength_spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken from the "on" bitmap alone and the measure specs are ignored, so both
        // images are assumed to share its size.
        int width = onBitmap.getWidth();
        int height = onBitmap.getHeight();

        // Four bars with three gaps between them: bitmaps 20 pixels wide with a spacing of 4
        // measure 4*20 + 3*4 = 92 pixels, plus the horizontal padding.
        setMeasuredDimension(
                4 * width + 3 * spacing + getPaddingRight() + getPaddingLeft(),
                height + getPaddingTop() + getPaddingBottom()
        );
    }

    // Maps an RSSI between -120 and -60 onto 1..4 bars; anything below -120 shows no bars.
    public void setRssi(int rssi) {
        if (rssi < -120) {
            level = 0;
        } else {
            // Readings above -60 are capped at -60, so stronger signals still light only four
            // bars.
            rssi = Math.min(rssi, -60);

            // The span of 60 is divided as an int, so 60 / 4 gives 15 before it becomes a float.
            float stride = Math.abs(-120 - -60) / 4;

            // For -90: |-90 + 120| = 30 and 30 / 15 = 2, giving 3 bars. For -120 the result is 1
            // bar; for -60, 60 / 15 + 1 = 5 is capped at 4.
            level = Math.min(4, (int) (Math.abs(rssi - -120) / stride) + 1);
        }

        invalidate();
    }

    /**
     * Multiplies every bar bitmap by the colour through the shared paint, which onDraw uses for
     * each drawBitmap call.
     */
    public void setColour(int colour) {
        paint.setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.MULTIPLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int x = getPaddingLeft();
        int y = getPaddingTop();

        Bitmap bitmap;

        for (int ii = 0; ii < 4; ii++) {
            // Bars with an index below level use the "on" bitmap, so a level of 2 lights the two
            // leftmost bars.
            bitmap = ii < level ? onBitmap : offBitmap;

            canvas.drawBitmap(bitmap, x, y, paint);

            x += bitmap.getWidth();

            // A gap follows each of the first three bars only, which matches the three gaps
            // counted in onMeasure.
            if (ii < 3) x += spacing;
        }
    }

    public void clear() {
        // -121 falls below the -120 floor, so level becomes 0 and all four bars draw as "off".
        setRssi(-121);
    }
}
