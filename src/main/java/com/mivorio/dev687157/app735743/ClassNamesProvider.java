/*
 * Contract for supplying an array of class names through a Context.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;

public interface ClassNamesProvider {
    String[] getClassNamesArray(Context context);
}
