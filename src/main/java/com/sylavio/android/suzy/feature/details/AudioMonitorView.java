/*
 * Draws a pulsing ring around an icon to show whether monitored audio is calm or alert. setCalm
 * swaps the icon, cancels the running animation and builds a new AnimatorSet. The set first eases
 * the stroke ratio from its current value to the state's base and then loops a pulse, while a
 * separate animator fades the tint to the state color. The two update listeners write strokeRatio
 * and currentColor and invalidate, and onDraw turns those values into a circle scaled by the
 * width. Attach restarts the last requested state, and detach cancels the set.
 */
package com.sylavio.android.suzy.feature.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;

public class AudioMonitorView extends FrameLayout {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * TRANSPARENT marks that no color is set yet, so the first setCalm applies its color at once
     * instead of fading from it.
     */
    private int currentColor = Color.TRANSPARENT;

    @BindView(R.id.imageview_icon) ImageView iconView;

    @BindColor(R.color.orange) int calmColor;
    @BindColor(R.color.redDark) int alertColor;

    @BindDrawable(R.drawable.ic_audio_monitor_calm) Drawable calmDrawable;
    @BindDrawable(R.drawable.ic_audio_monitor_alert) Drawable alertDrawable;

    private float strokeRatio = STROKE_CALM;

    /**
     * Stroke widths as fractions of the view width. For a 400 px view, calm is 4.8 px, alert 70.8
     * px and latent 14 px.
     */
    private static final float STROKE_CALM = 0.012f;
    private static final float STROKE_ALERT = 0.177f;
    private static final float STROKE_LATENT = 0.035f;

    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Last state passed to setCalm, or null before the first call. It is used to restart the
     * animation after a re-attach.
     */
    private Boolean lastCalm;

    private final ValueAnimator.AnimatorUpdateListener ratioListener = animator -> {
        strokeRatio = Float.class.cast(animator.getAnimatedValue());
        invalidate();
    };

    private final ValueAnimator.AnimatorUpdateListener colorListener = animator -> {
        currentColor = Integer.class.cast(animator.getAnimatedValue());
        // Tints whichever calm or alert drawable setCalm installed, so the icon follows the ring
        // color.
        iconView.getDrawable().setTint(currentColor);
        invalidate();
    };

    public AudioMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        setWillNotDraw(false);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when no set is running, because detaching cancels the set.
        if (lastCalm != null && !animatorSet.isStarted()) {
            setCalm(lastCalm);
        }
    }

    @Override protected void onDetachedFromWindow() {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, and the
        // alert pulse's end listener would start it again.
        for (final Animator animator : animatorSet.getChildAnimations()) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animatorSet.cancel();
        super.onDetachedFromWindow();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the height is forced to the width's size
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = canvas.getWidth();

        final float strokeWidth = width * strokeRatio;
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(currentColor);

        // The stroke is centered on the radius, so its inner edge stays at 27.6% of the width
        // while it grows outward. At a 400 px width and the calm ratio, the stroke is 4.8 px and
        // the radius is 110.4 + 2.4 = 112.8, which puts the inner edge at 110.4.
        float radius = 0.276f * width + strokeWidth / 2;
        canvas.drawCircle(width / 2f, canvas.getHeight() / 2f, radius, strokePaint);
    }

    public void setCalm(boolean calm) {

        final int endColor;
        lastCalm = calm;

        iconView.setImageDrawable(calm ? calmDrawable : alertDrawable);

        // Clearing the old children's listeners stops the cancel below from restarting the alert
        // pulse.
        for (final Animator animator : animatorSet.getChildAnimations()) {
            animator.removeAllListeners();
        }

        animatorSet.cancel();
        // A fresh set per call replaces the old children rather than adding to them.
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(interpolator);
        if (calm) {

            endColor = calmColor;
            // The calm pulse takes the stroke ratio from 0.012 to 0.124 and back, 2000 ms each
            // way, with no end.
            ValueAnimator showAnimator = ValueAnimator.ofFloat(STROKE_CALM, 2 * 0.062f);
            showAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            showAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            showAnimator.setDuration(2000);
            showAnimator.addUpdateListener(ratioListener);

            // Coming from another ratio, the stroke first returns to the calm base over 1000 ms,
            // so the loop starts without a jump.
            if (strokeRatio != STROKE_CALM) {
                ValueAnimator hideAnimator = ValueAnimator.ofFloat(strokeRatio, STROKE_CALM);
                hideAnimator.setDuration(1000);
                hideAnimator.addUpdateListener(ratioListener);

                animatorSet.playSequentially(hideAnimator, showAnimator);
            } else {
                animatorSet.play(showAnimator);
            }

        } else {

            endColor = alertColor;

            // The alert pulse goes from 0.177 down to 0.035 and back in 400 ms after a 550 ms
            // delay. Its end listener starts it again, so one cycle lasts about 950 ms without a
            // repeat count.
            final ValueAnimator showAnimator = ValueAnimator.ofFloat(STROKE_ALERT, STROKE_LATENT, STROKE_ALERT);
            showAnimator.setDuration(400);
            showAnimator.setStartDelay(550);
            showAnimator.addUpdateListener(ratioListener);
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showAnimator.start();
                }
            });

            if (strokeRatio != STROKE_ALERT) {
                // Eases from the current ratio to the alert base in 200 ms before the pulse
                // begins.
                final ValueAnimator hideAnimator = ValueAnimator.ofFloat(strokeRatio, STROKE_ALERT);
                hideAnimator.setDuration(200);
                hideAnimator.addUpdateListener(ratioListener);
                animatorSet.playSequentially(hideAnimator, showAnimator);
            } else {
                animatorSet.play(showAnimator);
            }
        }

        animatorSet.start();

        if (currentColor == Color.TRANSPARENT) {
            // no color yet, apply it directly
            currentColor = endColor;
        } else {
            // Fades the ring and icon tint over 500 ms, running alongside the stroke set rather
            // than inside it.
            ValueAnimator colorAnimator = ValueAnimator.ofArgb(currentColor, endColor);
            colorAnimator.setDuration(500);
            colorAnimator.addUpdateListener(colorListener);
            colorAnimator.start();
        }
    }
}
