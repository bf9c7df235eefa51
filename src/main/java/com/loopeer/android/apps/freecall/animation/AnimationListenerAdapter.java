/*
 * Gives empty bodies for all three Animation.AnimationListener callbacks, so subclasses override
 * only the ones they need.
 */
package com.loopeer.android.apps.freecall.animation;

import android.view.animation.Animation;

public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
