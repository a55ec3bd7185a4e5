/*
 * Image-load callback that shows a loaded bitmap only if its ImageView still carries a matching
 * String tag. This keeps a recycled view from showing an image meant for another item.
 */
package com.mivorio.dev687157.app735743;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewTagCallback implements ImageLoader.ImageLoadCallback {
    /**
     * A soft reference lets the view be collected while the load is pending. In that case the
     * result is dropped.
     */
    private final SoftReference<ImageView> imageViewRef;
    private final String expectedTag;

    public ImageViewTagCallback(ImageView imageView, String expectedTag) {
        this.imageViewRef = new SoftReference<>(imageView);
        this.expectedTag = expectedTag;
    }

    @Override
    public void onImageLoaded(BitmapDrawable bitmap) {
        ImageView imageView = imageViewRef.get();

        if (imageView != null) {
            Object tag = imageView.getTag();
            // Without a String tag nothing is applied. The match ignores case, so "A.png" matches
            // "a.png".
            if (tag != null && tag instanceof String) {
                String currentTag = (String) tag;

                // apply only while the view's tag still matches the expected one
                boolean shouldApply = currentTag == null ? true : currentTag.equalsIgnoreCase(expectedTag);

                if (shouldApply) {
                    imageView.setImageDrawable(bitmap);
                    // Clearing the tag makes any later callback with the same tag a no-op.
                    imageView.setTag(null);
                }
            }
        }
    }
}
