/*
 * Adds only the package-visible cachedPage field and an inflation constructor to ViewPager.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager; cachedPage is dropped whenever another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    View cachedPage;

    /**
     * The two-argument constructor lets layouts inflate this class.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
