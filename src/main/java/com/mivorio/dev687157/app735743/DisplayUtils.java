/*
 * Converts density-independent pixels to pixels, rounding to the nearest: 10 dp at density 1.5
 * gives 15.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;

final class DisplayUtils {

    static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
