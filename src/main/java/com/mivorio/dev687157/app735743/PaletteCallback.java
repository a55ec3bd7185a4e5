package com.mivorio.dev687157.app735743;

public interface PaletteCallback {

    /**
     * PaletteTarget skips this call when no callback is set.
     */
    void onPalette(android.support.v7.graphics.Palette palette);

}
