/*
 * Reads the theme resource id declared for the application, which MivorioActivity applies by
 * default.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;

final class AppConfig {

    /**
     * The application's theme as the manifest gives it.
     */
    static int getThemeId(Context context) {
        // Zero when the manifest declares no application theme.
        return context.getApplicationInfo().theme;
    }
}
