/*
 * Image-load callback for PhotoView. It applies a loaded bitmap only while the view's String tag
 * still matches the expected tag, ignoring case.
 */
package com.mivorio.dev687157.app735743;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewTagCallback implements ImageLoader.ImageLoadCallback {
    /**
     * Held softly, so the view may be collected before the load finishes. The bitmap is then
     * discarded.
     */
    private final SoftReference<PhotoView> imageViewRef;
    private final String expectedTag;

    public PhotoViewTagCallback(PhotoView imageView, String expectedTag) {
        this.imageViewRef = new SoftReference<>(imageView);
        this.expectedTag = expectedTag;
    }

    @Override
    public void onImageLoaded(BitmapDrawable bitmap) {
        PhotoView imageView = imageViewRef.get();

        if (imageView != null) {
            Object tag = imageView.getTag();
            // A null or non-String tag means the bitmap is never applied.
            if (tag != null && tag instanceof String) {
                String currentTag = (String) tag;

                // apply only while the view's tag still matches the expected one
                boolean shouldApply = currentTag == null ? true : currentTag.equalsIgnoreCase(expectedTag);

                if (shouldApply) {
                    imageView.setImageDrawable(bitmap);
                    // The tag is cleared after applying, so a duplicate callback for the same tag
                    // does nothing.
                    imageView.setTag(null);
                }
            }
        }
    }
}
