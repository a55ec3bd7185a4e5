/*
 * Stand-in for the PhotoView library's zoomable image view, which no registry here serves: a plain
 * ImageView that fits its image, without pinch zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /**
     * Only this constructor exists here; the library's PhotoView also has one-argument and
     * three-argument constructors.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
