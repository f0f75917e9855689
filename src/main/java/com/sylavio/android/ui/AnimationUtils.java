/*
 * Fades a view in or out with its ViewPropertyAnimator and switches its visibility, so a faded-out
 * view also stops taking touches.
 */
package com.sylavio.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class AnimationUtils {

    public static void fadeOut(View view, int duration) {
        view.animate()
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.INVISIBLE);
                    }
                })
                .setDuration(duration)
                .start();
    }

    /**
     * The animator keeps its listener between runs; without clearing it, a fade-in started after
     * fadeOut would still make the view invisible when it ends.
     */
    public static void fadeIn(View view, int duration) {
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1)
                .setListener(null)
                .setDuration(duration)
                .start();
    }
}
