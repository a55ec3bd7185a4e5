/*
 * Receives a Palette once one has been produced.
 */
package com.mivorio.dev687157.app735743;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {

    void onPalette(Palette palette);

}
