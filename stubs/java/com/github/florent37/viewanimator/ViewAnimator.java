/*
 * Stand-in for florent37's ViewAnimator (com.github.florent37.viewanimator), not the library:
 * animate(view) starts an AnimationBuilder; start() plays it as an ObjectAnimator and returns the
 * ViewAnimator that can cancel it.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.view.View;

public class ViewAnimator {

    private final Animator animator;

    ViewAnimator(Animator animator) {
        this.animator = animator;
    }

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }

    public void cancel() {
        animator.cancel();
    }
}
