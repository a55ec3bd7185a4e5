/*
 * LinearLayout that slides in from the bottom of a RelativeLayout parent and slides out again.
 * setPanelVisible keeps a visible flag and skips calls that would not change it. Showing pins the
 * panel to the parent's bottom and slides it up. Hiding slides it down with a fade when it is on
 * screen and the call asks for animation; otherwise it is set GONE at once. hideListener sets GONE
 * only after the exit animation ends, so the panel stays drawn while it moves.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
    /**
     * Overwritten in the constructor from the animationDuration attribute.
     */
    private int animationDuration = 300;
    /**
     * Starts false. The first call with false therefore returns early, even if the view is
     * showing.
     */
    private boolean visible = false;

    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        // The duration is in milliseconds; it is 300 when unset.
        animationDuration = attributes.getInt(R.styleable.SlidingPanel_animationDuration, 300);
        attributes.recycle();
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public void setPanelVisible(boolean visible, boolean animation) {

        if (visible == this.visible) // do nothing
            return;

        // Checked before any change, so hiding animates only when part of the panel is actually on
        // screen.
        boolean visibleOnScreen = getLocalVisibleRect(new Rect());

        Animation anim = null;
        // With true, the set shares its interpolator with every animation it contains.
        AnimationSet set = new AnimationSet(true);
        this.visible = visible;
        if (this.visible) {
            // These params replace any existing ones, so the panel fills the parent's width, wraps
            // its content height, and the parent must be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                       RelativeLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setLayoutParams(layoutParams);

            setVisibility(View.VISIBLE);
            if (animation) {
                // The panel starts one full height below its place and moves to 0. The height
                // comes from the last layout pass.
                anim = new TranslateAnimation(0, 0, this.getHeight(), 0);
            }
        } else {

            // Without animation, or when nothing is on screen, the panel is hidden right away,
            // since an exit animation would have nothing to show.
            if (animation && visibleOnScreen) {
                anim = new TranslateAnimation(0, 0, 0, this.getHeight());
                // GONE is deferred to the end of the animation. Setting it now would make the
                // panel vanish before it slides.
                anim.setAnimationListener(hideListener);

                set.addAnimation(fadeAnimation);
            } else {
                setVisibility(View.GONE);
            }
        }

        if (animation && anim != null) {
            set.addAnimation(anim);
            // This duration is applied to the slide and the fade together. For example, with 300
            // ms and a height of 120 px, the panel moves 120 px down in 300 ms, speeding up.
            set.setDuration(animationDuration);
            set.setInterpolator(new AccelerateInterpolator(1.0f));
            startAnimation(set);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists whenever
     * setPanelVisible runs.
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setVisibility(View.GONE);
        }
    };

    /**
     * Saved state holding one int alongside the base view state.
     */
    static class SavedState extends BaseSavedState {

        int value;

        private SavedState(Parcel in) {
            super(in);
            value = in.readInt();
        }

        public void writeToParcel(Parcel out, int flags) {
            // The superclass data is written first and value last. The Parcel constructor reads
            // them in that same order.
            super.writeToParcel(out, flags);
            out.writeInt(value);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
