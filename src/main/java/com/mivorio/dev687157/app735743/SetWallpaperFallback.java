/*
 * Checks through the application's package manager whether a system activity handles
 * ACTION_SET_WALLPAPER, and can start that activity. isAvailable needs MivorioApplication to have
 * been created, since it reads the instance instead of taking a context.
 */
package com.mivorio.dev687157.app735743;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The system's own wallpaper picker, for when no app takes a "set as" request.
 */
final class SetWallpaperFallback {

    static boolean isAvailable() {
        return isChooserSupported();
    }

    /**
     * True when a system activity handles ACTION_SET_WALLPAPER.
     */
    static boolean isChooserSupported() {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SET_WALLPAPER), PackageManager.MATCH_SYSTEM_ONLY).isEmpty();
    }

    static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
