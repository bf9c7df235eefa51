/*
 * Fades views by alpha through each view's ViewPropertyAnimator, cancelling any fade already
 * running. A duration of -1 uses the default.
 */
package com.loopeer.android.apps.freecall.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Alpha fades; a duration of -1 uses DEFAULT_DURATION.
 */
public class AnimUtils {

    public static final int DEFAULT_DURATION = 200;

    public static void fadeIn(View view, int durationMs) {
        // Cancelling first stops a running fade-out from ending later and hiding the view again.
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            // A hidden view starts from fully transparent. A view that is already visible fades
            // from its current alpha.
            view.setAlpha(0);
            view.setVisibility(View.VISIBLE);
        }
        // The listener is cleared because ViewPropertyAnimator keeps the INVISIBLE listener set by
        // fadeOutInvisible across animations.
        view.animate().alpha(1).setListener(null)
                .setDuration(durationMs == -1 ? DEFAULT_DURATION : durationMs);
    }

    public static void fadeOutInvisible(final View view, int durationMs) {
        view.animate().cancel();
        view.animate().alpha(0).setDuration(durationMs == -1 ? DEFAULT_DURATION : durationMs)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE rather than GONE, so the view keeps its place in the layout.
                        view.setVisibility(View.INVISIBLE);
                    }
                });
    }
}
