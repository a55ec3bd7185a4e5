/*
 * Glide target that asks for the source at its original size and passes the decoded Palette to a
 * PaletteCallback. Failures reach only BaseTarget, never the callback.
 */
package com.mivorio.dev687157.app735743;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget {
    private final int width;
    private final int height;
    /**
     * The field is non-final and package-visible. onResourceReady skips delivery while it is null.
     */
    PaletteCallback callback;

    public PaletteTarget(final PaletteCallback callback) {
        // Integer.MIN_VALUE requests the original size
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * The public constructor is the only caller, so width and height are always Integer.MIN_VALUE.
     */
    private PaletteTarget(final PaletteCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Util.isValidDimensions accepts the original-size value, so with the only constructor
        // this check passes and Glide gets that value back.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor or call override()");
        }
        cb.onSizeReady(width, height);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // The cast assumes the load was set up to yield a Palette. Any other resource type throws
        // ClassCastException here.
        Palette palette = (Palette) resource;
        if (callback != null) callback.onPalette(palette);
    }
}
