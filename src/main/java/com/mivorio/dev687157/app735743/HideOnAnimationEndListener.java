/*
 * Animation listener that sets a view to GONE when the animation ends. It holds the view weakly,
 * so it does nothing once the view has been collected.
 */
package com.mivorio.dev687157.app735743;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final WeakReference<View> viewRef;
    final int visibility;

    public HideOnAnimationEndListener(View view) {
        this.viewRef = new WeakReference<>(view);
        visibility = View.GONE;
    }

    public void onAnimationEnd(Animation animation) {
        View v = this.viewRef.get();

        if (v != null) {
            v.setVisibility(this.visibility);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
