/*
 * ImageView that applies an XML tint color as a color filter and reapplies it when a
 * state-dependent tint changes with the view's drawable state. A tint that fails to resolve is
 * ignored, leaving no filter.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
    private ColorStateList tint;
    /**
     * SRC_IN keeps the drawable's shape (its alpha) and replaces its color with the tint.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs only after the super constructor returns. Until then tint and tintMode are
        // unset, so applyTint does nothing if the superclass triggers it.
        init(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void applyTint() {
        if (tint != null) {
            // The color is chosen for the current state set. If no state matches, getColorForState
            // falls back to 0.
            setColorFilter(tint.getColorForState(getDrawableState(), 0), tintMode);
        }
    }

    private void init(Context context, AttributeSet attributeSet, int defStyle) {
        try {
            if (context != null) {
                TintTypedArray att = TintTypedArray.obtainStyledAttributes(context, attributeSet, R.styleable.TintableImageView, defStyle, 0);
                // A resource reference goes through AppCompatResources; otherwise the tint attribute
                // is read directly.
                int resId = att.getResourceId(R.styleable.TintableImageView_tint, 0);

                try {
                    // AppCompatResources also resolves color-state-list resources on platform
                    // versions that the plain getter cannot handle.
                    if (resId != 0) {
                        this.tint = AppCompatResources.getColorStateList(context, resId);
                    } else {
                        this.tint = att.getColorStateList(R.styleable.TintableImageView_tint);
                    }
                } finally {
                    att.recycle();
                }

                applyTint();
            }

        } catch (Resources.NotFoundException e) {
            // Ignore
        }

    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A single-color tint never changes with state, so it is not reapplied.
        if (tint != null && tint.isStateful()) {
            applyTint();
        }
    }
}
