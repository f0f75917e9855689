/*
 * Draws two white circles at the view's center that each grow from startRadius to endRadius while
 * fading out, the second 250 ms behind the first. startPulsing runs one shared AnimatorSet whose
 * end listener restarts it while the animating flag stays set. stopPulsing clears the flag, drops
 * the listener, cancels the set and resets both radii.
 */
package com.sylavio.android.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.sylavio.android.R;

public class PulseView extends RelativeLayout {

    @BindDimen(R.dimen.scanner_start_radius)
    int startRadius;

    @BindDimen(R.dimen.scanner_end_radius)
    int endRadius;

    private final AnimatorSet animatorSet = new AnimatorSet();

    private Pulse firstPulse;
    private Pulse secondPulse;

    private boolean animating;

    public PulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
        // ViewGroups skip onDraw by default; without this flag the circles are never drawn.
        setWillNotDraw(false);

        // This must follow ButterKnife.bind, since createAnimator copies startRadius and endRadius
        // into the animators when it is called.
        secondPulse = new Pulse();
        firstPulse = new Pulse();
        animatorSet.play(firstPulse.createAnimator(0)).with(secondPulse.createAnimator(250));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        firstPulse.draw(canvas);
        secondPulse.draw(canvas);
    }

    public void startPulsing() {
        animatorSet.start();
        // The set ends when the delayed pulse does, at 250 + 1500 = 1750 ms. With the listener's
        // 100 ms wait, one cycle takes about 1850 ms.
        animatorSet.addListener(endListener);
        animating = true;
    }

    public void stopPulsing() {
        animating = false;
        // Listeners are removed before cancel because cancel also reports an end, which would post
        // a restart. The cleared flag stops a restart that is already posted.
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        secondPulse.setRadius(startRadius);
        firstPulse.setRadius(startRadius);
        invalidate();
    }

    private Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Restart the pulse after a short delay while still animating.
            postDelayed(() -> {
                if (animating) {
                    animatorSet.start();
                }
            }, 100);
        }
    };

    private class Pulse {
        private int radius;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private Pulse() {
            paint.setColor(Color.WHITE);
        }

        public void draw(Canvas canvas) {
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, paint);
        }

        @Keep
        public void setRadius(int radius) {
            this.radius = radius;
        }

        public AnimatorSet createAnimator(final int delay) {
            Interpolator decelerate = new DecelerateInterpolator();

            // The fade ends at 375 + 1125 = 1500 ms, so alpha reaches 0 just as the radius reaches
            // endRadius.
            ObjectAnimator fadeAnim = ObjectAnimator.ofObject(paint, "alpha", new IntEvaluator(), 180, 0);
            fadeAnim.setDuration(1125).setInterpolator(decelerate);
            fadeAnim.setStartDelay(375);

            ObjectAnimator radiusAnim = ObjectAnimator.ofObject(this, "radius", new IntEvaluator(), startRadius, endRadius);
            radiusAnim.setDuration(1500);
            radiusAnim.addUpdateListener(animation -> invalidate());
            radiusAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    paint.setAlpha(180);
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(delay);
            animatorSet.play(fadeAnim);
            animatorSet.play(radiusAnim);
            return animatorSet;
        }
    }
}
