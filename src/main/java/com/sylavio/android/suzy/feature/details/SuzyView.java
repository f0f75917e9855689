package com.sylavio.android.suzy.feature.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindInt;
import butterknife.ButterKnife;

import com.sylavio.android.R;

import rx.subjects.PublishSubject;
import rx.Observable;

/**
 * View that draws the Suzy device: a body and a hat that can be dragged up and down, with lit and
 * soothing states.
 */
public class SuzyView extends View {

    /**
     * Chance that an empty sparkle cell starts a new sparkle on each frame drawn while soothing.
     */
    private static final float SPARKLE_CHANCE = 0.3f;

    /**
     * The hat's sparkle area is split into a 4 by 6 grid of 24 cells, and each cell holds at most
     * one sparkle.
     */
    private static final int SPARKLE_COLUMNS = 4;
    private static final int SPARKLE_ROWS = 6;
    /**
     * A sparkle lives 2000 ms plus a random part below 2500 ms, so between 2000 and 4500 ms.
     */
    private static final int SPARKLE_SPAWN_RANDOM_OFFSET = 2500;
    private static final int SPARKLE_SPAWN_MINIMUM_TIME = 2000;

    @BindDimen(R.dimen.device_suzy_hat_y_offset) int hatYOffset;
    @BindDimen(R.dimen.device_suzy_hat_down_distance) int hatDownDistance;
    @BindDimen(R.dimen.device_suzy_hat_padding_bottom) int hatPaddingBottom;
    @BindDimen(R.dimen.device_suzy_hat_padding_top) int hatPaddingTop;
    @BindDimen(R.dimen.device_suzy_hat_padding_left) int hatPaddingLeft;
    @BindDimen(R.dimen.device_suzy_hat_padding_right) int hatPaddingRight;
    @BindDimen(R.dimen.device_suzy_light_leak_padding_top) int lightLeakPaddingTop;

    @BindDrawable(R.drawable.device_suzy_hat_normal) Drawable hatNormalDrawable;
    @BindDrawable(R.drawable.device_suzy_hat_lit) Drawable hatLitDrawable;
    @BindDrawable(R.drawable.device_suzy_hat_soothing) Drawable hatSoothingDrawable;
    @BindDrawable(R.drawable.device_suzy_body_normal) Drawable bodyNormalDrawable;
    @BindDrawable(R.drawable.device_suzy_body_lit) Drawable bodyLitDrawable;
    @BindDrawable(R.drawable.device_suzy_light_leak) Drawable lightLeakDrawable;
    @BindDrawable(R.drawable.device_suzy_soothe_light) Drawable sootheLightDrawable;

    @BindInt(android.R.integer.config_mediumAnimTime) int fadeAnimationTime;

    private boolean initialized;
    private boolean hatUp;
    private boolean soothing;
    private AnimatorSet fadeAnimatorSet;
    private AnimatorSet hatAnimatorSet;
    private AnimatorSet sootheAnimatorSet;

    private final PublishSubject<Boolean> hatUpSubject = PublishSubject.create();
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();
    private final int touchSlop;

    private final RectF bounds = new RectF();
    private final SparseArray<ValueAnimator> sparkleAnimators =
            new SparseArray<>(SPARKLE_ROWS * SPARKLE_COLUMNS);

    private float scale = 1f;
    private float touchDownY;
    /**
     * How far the hat is drawn below the spot where its bottom meets the body's top, so larger
     * values move it down. At rest it is hatUpY or hatDownY, and a drag can push it as far as
     * hatMaxY.
     */
    private float hatY;
    private float hatMaxY;
    private float hatUpY;
    private float hatDownY;
    private int sootheAlpha;
    private int litAlpha;
    private boolean gestureEnabled;

    public SuzyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadeAnimatorSet = new AnimatorSet();
        hatAnimatorSet = new AnimatorSet();
        sootheAnimatorSet = new AnimatorSet();
        ButterKnife.bind(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Positions are only recomputed when the size changes. Scale stays 1 unless the hat and
        // body together are taller than the space inside the padding, so the drawing never scales
        // up. For example, 1000 px of content in 800 px gives a scale of 0.8.
        if (changed) {
            // Calculate the y positions of the hat when it is up and down and set the initial y
            // position.
            int hatHeight =
                    hatNormalDrawable.getIntrinsicHeight() +
                    bodyNormalDrawable.getIntrinsicHeight() -
                    hatYOffset;
            int availableHeight = bottom - top - getPaddingTop() - getPaddingBottom();
            if (hatHeight > availableHeight) {
                scale = (float) availableHeight / (float) hatHeight;
            }

            hatUpY = hatYOffset * scale;
            hatDownY = (hatYOffset + hatDownDistance) * scale;
            // The max sits 25% past the down position and leaves room for the overshoot bounce.
            // With hatYOffset 20, hatDownDistance 80 and scale 1, up is 20, down is 100 and max is
            // 125.
            hatMaxY = hatDownY * 1.25f;
            hatY = isHatUp() ? hatUpY : hatDownY;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only handle touch events when touch is enabled for the view and as long as the hat is
        // not currently animating and the gesture doesn't start outside of the view's bounds
        // (including the suzy hat).
        if (!gestureEnabled || hatAnimatorSet.isRunning() || !isEnabled() ||
                (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN &&
                        !bounds.contains(event.getX(), event.getY()))) { return false; }

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) event.getY();
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Keep track of the event's y position compared to where the user started from.
                hatY += event.getY() - touchDownY;
                // The hat cannot rise above its up position, but it can be pushed below its down
                // position as far as the max.
                hatY = Math.min(hatMaxY, Math.max(hatY, hatUpY));
                touchDownY = event.getY();

                velocityTracker.addMovement(event);

                // Once the hat has been lifted past the touch slop, turn off soothing and the
                // body light and mark the hat as up.
                if (!isHatUp() && hatY <= hatDownY - touchSlop) {
                    setSoothing(false);
                    fadeBodyLight(false);
                    hatUp = true;
                    hatUpSubject.onNext(hatUp);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With 1000 the velocity is in pixels per second, and a positive y velocity means
                // the finger moves down.
                velocityTracker.computeCurrentVelocity(1000);
                float upYVelocity = VelocityTrackerCompat.getYVelocity(velocityTracker,
                                                            event.getPointerId(
                                                                    event.getActionIndex()));

                if (isHatUp()) {
                    // A downward fling faster than 500 px/s, or a release at or below the down
                    // position, drops the hat. Anything else returns it up.
                    if (upYVelocity > 500 || hatY >= hatDownY) {
                        animateHatDown();
                    } else {
                        animateHatUp();
                    }
                } else if (hatY != hatDownY) {
                    animateHatDown();
                }
                break;
        }

        invalidate();
        return true;
    }

    public boolean isHatUp() {
        return hatUp;
    }

    /**
     * The duration scales with the distance left, so a move from max to up takes the full 300 ms.
     * With up 20, max 125 and hatY 72.5 it takes 150 ms.
     */
    private void animateHatUp() {
        hatAnimatorSet = resetAnimatorSet(hatAnimatorSet);
        fadeBodyLight(false);

        // Animate from the hats current position to the up position.
        long duration = computeDuration(hatY, hatMaxY, hatUpY, 300);
        hatAnimatorSet.play(createHatAnimator(hatY, hatUpY, duration));

        hatAnimatorSet.start();

        // This emits only when the state changes. setHatUp sets hatUp before calling here, so a
        // programmatic raise does not emit.
        if (!hatUp) {
            hatUp = true;
            hatUpSubject.onNext(hatUp);
        }
    }

    private void animateHatDown() {
        hatAnimatorSet = resetAnimatorSet(hatAnimatorSet);

        // Overshoot the hat down and then bounce back up a bit.
        ValueAnimator overshootAnimator = createHatAnimator(hatMaxY, hatDownY, 250);
        overshootAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The body light turns on only after the whole down sequence ends. resetAnimatorSet
        // removes this listener before cancelling, so an interrupted drop leaves the light off.
        hatAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeBodyLight(true);
            }
        });

        // If the hat is at or beyond its max y, simply bounce the hat down from the max.
        if (hatY < hatMaxY) {
            // Create the overshoot animation if the hat is not yet at the max y.
            long duration = computeDuration(hatY, hatDownY, hatMaxY, 250);
            // The duration is 250 * (max - hatY) / (max - down). With down 100 and max 125,
            // starting at 100 gives 250 ms and starting at 60 gives 650 ms.
            ValueAnimator intermediateAnimator = createHatAnimator(hatY, hatMaxY, duration);
            intermediateAnimator.setInterpolator(new DecelerateInterpolator());

            hatAnimatorSet.playSequentially(intermediateAnimator, overshootAnimator);
        } else {
            hatAnimatorSet.play(overshootAnimator);
        }

        hatAnimatorSet.start();

        // The state flips and false is emitted right away, before the animation finishes.
        hatUp = false;
        hatUpSubject.onNext(hatUp);
    }

    private ValueAnimator createHatAnimator(float fromY, float toY, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromY, toY);
        // This writes hatY on every frame, and touch input is rejected while the hat set is
        // running.
        animator.addUpdateListener(animation -> {
            hatY = (float) animator.getAnimatedValue();
            invalidate();
        });
        animator.setDuration(duration);
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int viewWidth = canvas.getWidth();
        final int viewHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();

        // Scale down the drawables according to how much the view is scaled.
        final int bodyWidth = (int) (scale * bodyNormalDrawable.getIntrinsicWidth());
        final int bodyHeight = (int) (scale * bodyNormalDrawable.getIntrinsicHeight());
        final int bodyX = (viewWidth - bodyWidth) / 2;
        final int bodyY = getPaddingTop() + viewHeight - bodyHeight;
        drawLayer(canvas, bodyNormalDrawable, bodyX, bodyY, bodyWidth, bodyHeight, 255);
        drawLayer(canvas, bodyLitDrawable, bodyX, bodyY, bodyWidth, bodyHeight, litAlpha);

        final int hatWidth = (int) (scale * hatNormalDrawable.getIntrinsicWidth());
        final int hatHeight = (int) (scale * hatNormalDrawable.getIntrinsicHeight());
        final int hatX = (viewWidth - hatWidth) / 2;
        // This local hatY hides the field. The field's offset is added to the position where the
        // hat's bottom touches the body's top.
        final int hatY = (int) ((bodyY - hatHeight) + this.hatY);

        final int lightLeakWidth = (int) (scale * lightLeakDrawable.getIntrinsicWidth());
        final int lightLeakHeight = (int) (scale * lightLeakDrawable.getIntrinsicHeight());
        final int lightLeakX = (viewWidth - lightLeakWidth) / 2;
        // The top of the light leak is tucked inside the hat, lifted by the scaled
        // hatPaddingBottom plus lightLeakPaddingTop.
        final int lightLeakY =
                (int) ((hatY + hatHeight) - scale * (hatPaddingBottom + lightLeakPaddingTop));

        drawLayer(canvas, lightLeakDrawable, lightLeakX, lightLeakY, lightLeakWidth, lightLeakHeight,
                  litAlpha);

        // Later layers paint over earlier ones. The light leak sits under the hat, and the lit and
        // soothing overlays and then the sparkles go on top.
        drawLayer(canvas, hatNormalDrawable, hatX, hatY, hatWidth, hatHeight, 255);
        // The lit hat fades as soothing fades in: sootheAlpha 200 and litAlpha 255 give 55. While
        // the hat is up and any soothing alpha remains, the lit hat is skipped.
        if (!hatUp || sootheAlpha == 0) {
            int hatLitAlpha = Math.min(255 - sootheAlpha, litAlpha);
            drawLayer(canvas, hatLitDrawable, hatX, hatY, hatWidth, hatHeight, hatLitAlpha);
        }
        drawLayer(canvas, hatSoothingDrawable, hatX, hatY, hatWidth, hatHeight, sootheAlpha);
        drawSparkles(canvas, hatX, hatY, hatWidth, hatHeight);

        // spawnSparkles invalidates, so while soothing the view keeps redrawing on every frame.
        if (soothing) {
            spawnSparkles();
        }

        // This is the hit area for the next ACTION_DOWN: the body's horizontal span and the hat's
        // current vertical span.
        bounds.set(bodyX, hatY, bodyX + bodyWidth, hatY + hatHeight);
    }

    private void drawSparkles(Canvas canvas, int hatX, int hatY, int hatWidth, int hatHeight) {
        final int sparkleWidth = (int) (scale * sootheLightDrawable.getIntrinsicWidth());
        final int sparkleHeight = (int) (scale * sootheLightDrawable.getIntrinsicHeight());

        // Calculate the area on the hat that can have sparkles and how big each sparkle is on the
        // hat and based on that, split up the area into a grid in which the sparkles can animate.
        final int totalSootheWidth = (int) (hatWidth - scale * (hatPaddingLeft + hatPaddingRight));
        final int totalSootheHeight = (int) (hatHeight - scale * (hatPaddingTop + hatPaddingBottom));

        // Integer division drops the remainder, so a 203 px wide area gives 50 px cells.
        final int cellWidth = totalSootheWidth / SPARKLE_COLUMNS;
        final int cellHeight = totalSootheHeight / SPARKLE_ROWS;

        // Loop through all rows and columns in the grid and draw the sparkles that exist at the
        // current row and column based on their animation values.
        for (int row = 0; row < SPARKLE_ROWS; row++) {
            for (int column = 0; column < SPARKLE_COLUMNS; column++) {
                // Only handle the cell if there is an animator running at the current position.
                int cellNumber = row * SPARKLE_COLUMNS + column;
                if (sparkleAnimators.get(cellNumber) == null) { continue; }

                // Now that we know which cell to draw in, draw the light drawable at the correct
                // alpha value, which is based on the animation alpha value and the current
                // sootheAlpha value (so that sparkles fade out as soothing is stopped).
                int x = (int) ((column * cellWidth) +
                        ((cellWidth - sparkleWidth) / 2) +
                        (hatX + scale * hatPaddingLeft));
                int y = (int) ((row * cellHeight) +
                        ((cellHeight - sparkleHeight) / 2) +
                        (hatY + scale * hatPaddingTop));

                ValueAnimator animator = sparkleAnimators.get(cellNumber);
                drawLayer(canvas,
                          sootheLightDrawable,
                          x,
                          y,
                          sparkleWidth,
                          sparkleHeight,
                          Math.min(sootheAlpha, (int) animator.getAnimatedValue()));
            }
        }
    }

    private void drawLayer(Canvas canvas,
                           Drawable drawable,
                           int x,
                           int y,
                           int width,
                           int height,
                           int alpha) {
        // Fully transparent layers are skipped, and their bounds and alpha are left as they were.
        if (alpha <= 0) { return; }
        // Each drawable is reused for every draw, so bounds and alpha must be set on every call.
        drawable.setBounds(x, y, x + width, y + height);
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void setHatUp(boolean hatUp) {
        // The first call places the hat and the body light without animating. Later calls animate
        // only when the state changes.
        if (initialized) {
            if (this.hatUp != hatUp) {
                this.hatUp = hatUp;

                if (hatUp) {
                    animateHatUp();
                } else {
                    animateHatDown();
                }
            }
        } else {
            this.hatUp = hatUp;
            this.initialized = true;
            this.hatY = hatUp ? hatUpY : hatDownY;
            this.litAlpha = hatUp ? 0 : 255;
            invalidate();
        }
    }

    private AnimatorSet resetAnimatorSet(AnimatorSet animatorSet) {
        // Listeners are removed before cancel because cancel reports onAnimationEnd, which would
        // otherwise run the end actions of the cancelled animation. A new set is returned so the
        // old children are not replayed.
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        return new AnimatorSet();
    }

    private void fadeBodyLight(boolean lit) {
        fadeAnimatorSet = resetAnimatorSet(fadeAnimatorSet);

        // The fade starts from the current litAlpha, so an interrupted fade carries on from where
        // it was. It always takes the full fadeAnimationTime.
        ValueAnimator fadeAnimator =
                ValueAnimator.ofInt(litAlpha, lit ? 255 : 0);
        fadeAnimator.addUpdateListener(animation -> {
            litAlpha = (int) animation.getAnimatedValue();
            invalidate();
        });
        fadeAnimator.setDuration(fadeAnimationTime);

        fadeAnimatorSet.play(fadeAnimator);
        fadeAnimatorSet.start();
    }

    public Observable<Boolean> getHatUpSubject() {
        return hatUpSubject;
    }

    /**
     * Returns the soothing state that results. A request for the current state returns at once.
     * Turning soothing on while the hat is up is refused with false and changes nothing.
     */
    public boolean setSoothing(boolean newSoothing) {
        if (soothing == newSoothing) { return newSoothing; }
        if (hatUp && newSoothing) { return false; }
        soothing = newSoothing;

        sootheAnimatorSet = resetAnimatorSet(sootheAnimatorSet);

        // Animate the opacity of the soothing drawable, which is an overlay on the hat. The lit
        // hat is drawn with at most the inverse of this opacity, so the light is not visible
        // while soothing is active.
        ValueAnimator fadeAnimator =
                ValueAnimator.ofInt(sootheAlpha, newSoothing ? 255 : 0);
        fadeAnimator.addUpdateListener(animation -> {
            sootheAlpha = (int) animation.getAnimatedValue();
            invalidate();
        });
        fadeAnimator.setDuration(fadeAnimationTime);

        sootheAnimatorSet.play(fadeAnimator);
        sootheAnimatorSet.start();
        return newSoothing;
    }

    private void spawnSparkles() {
        // Only empty cells roll the dice, once per frame while soothing.
        for (int cellNumber = 0; cellNumber < SPARKLE_ROWS * SPARKLE_COLUMNS; cellNumber++) {
            // Only spawn sparkles if there is no existing sparkle at the current cell and we pass
            // a random roll.
            if (sparkleAnimators.get(cellNumber) != null || Math.random() > SPARKLE_CHANCE) {
                continue;
            }

            // Create an alpha animator for the new sparkle that will show it and hide it again.
            ValueAnimator fadeAnimator = ValueAnimator.ofInt(0, 255, 0);

            // Store the index in a new final variable so the listener can access it. We need to
            // capture the value and can't use the loop index since it will have a different value
            // later on.
            final int index = cellNumber;

            // When the lifecycle of the sparkle is over, remove it from the pool of active
            // sparkles.
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The cell might be reused later, so remove it from the active sparkles.
                    sparkleAnimators.remove(index);
                }
            });

            // The animator is stored before it starts, so the next draw already sees the cell as
            // taken.
            sparkleAnimators.put(cellNumber, fadeAnimator);
            fadeAnimator.setDuration(
                    (int) (SPARKLE_SPAWN_MINIMUM_TIME + (Math.random() * SPARKLE_SPAWN_RANDOM_OFFSET)));
            fadeAnimator.start();
        }

        // Invalidate so that any updates to the sparkles are drawn as well.
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    public int getHatLeft() {
        int paddingWidth = hatNormalDrawable.getIntrinsicWidth() - hatPaddingLeft - hatPaddingRight;
        // This is the left edge of the hat area inside its side paddings, centred in the view.
        // Width 400, intrinsic width 300, paddings 20 + 20 and scale 1 give 70.
        return (int) (getMeasuredWidth() - (scale * paddingWidth)) / 2;
    }

    public int getBodyTop() {
        int bodyHeight = (int) (scale * bodyNormalDrawable.getIntrinsicHeight());
        // Measured height 800, a 300 px body and top padding 16 give 484.
        return getMeasuredHeight() - bodyHeight - getPaddingTop();
    }

    /**
     * This returns the share of fromDuration given by the distance from currentY to desiredY over
     * the distance from maxY to desiredY. At maxY it is the full fromDuration, and at desiredY it
     * is 0.
     */
    private long computeDuration(float currentY, float maxY, float desiredY, long fromDuration) {
        return (long) (fromDuration * ((desiredY - currentY) / (desiredY - maxY)));
    }
}
