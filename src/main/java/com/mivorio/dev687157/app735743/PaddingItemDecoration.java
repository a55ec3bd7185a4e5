/*
 * Gives RecyclerView items an even gap by giving each item and the list the same padding.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PaddingItemDecoration extends RecyclerView.ItemDecoration {
    private int padding;

    public PaddingItemDecoration(Context context) {
        // Every side of every item gets this padding. If it is p, neighbors end up 2p apart, and
        // the edge items also sit 2p from the list border (p from the list plus p from the item).
        this.padding = DisplayUtils.dpToPx(context, 2.0f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left padding is checked, so the list is re-padded just when it differs. Turning
        // off clip-to-padding lets items scroll through the padded area.
        if (parent.getPaddingLeft() != padding) {
            parent.setPadding(padding, padding, padding, padding);
            parent.setClipToPadding(false);
        }

        outRect.top = padding;
        outRect.bottom = padding;
        outRect.left = padding;
        outRect.right = padding;
    }
}
