/*
 * Stand-in for florent37's ViewAnimator AnimationBuilder (com.github.florent37.viewanimator), not the
 * library: a rotation of the views, with duration and repeat count (-1 = forever), run by ObjectAnimators.
 */
package com.github.florent37.viewanimator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final View[] views;
    private float[] rotation;
    private long duration = 3000;
    private int repeatCount;

    AnimationBuilder(View[] views) {
        this.views = views;
    }

    public AnimationBuilder rotation(float... rotation) {
        this.rotation = rotation;
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public ViewAnimator start() {
        List<android.animation.Animator> parts = new ArrayList<>();
        for (View view : views) {
            if (rotation == null) continue;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, rotation);
            animator.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount);
            // Each rotation here turns at a constant speed, while ViewAnimator, when given no
            // interpolator, leaves Android's default easing in place.
            animator.setInterpolator(new LinearInterpolator());
            parts.add(animator);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(parts);
        set.setDuration(duration);
        set.start();
        return new ViewAnimator(set);
    }
}
