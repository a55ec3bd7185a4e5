/*
 * Recolors a menu item's icon in place. A null item or a null icon is ignored.
 */
package com.mivorio.dev687157.app735743;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {

    public static void tintMenuItemIcon(MenuItem menuItem, int color) {
        if (menuItem != null) {
            Drawable menuItemDrawable = menuItem.getIcon();
            if (menuItemDrawable != null) {
                // The wrap may return a different drawable. The icon is set back so the item shows
                // the tinted one.
                Drawable wrapDrawable = DrawableCompat.wrap(menuItemDrawable);
                // mutate keeps the tint from spreading to other drawables loaded from the same
                // resource.
                DrawableCompat.setTint(wrapDrawable.mutate(), color);
                menuItem.setIcon(wrapDrawable);
            }
        }
    }
}
