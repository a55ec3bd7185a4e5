/*
 * Finds the running activity's position in the activity_000_classes string array and sends the
 * home and about menu items to ActivityNavigation. Any other menu item is left unhandled.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class ActivityLookup {

    static int findActivityIndex(Context context) {

        String[] names =
                context.getResources().getStringArray(R.array.activity_000_classes);
        String className = context.getClass().getName();
        String packagePrefix = context.getPackageName() + ".";
        for (int i = 0, m = names.length; i < m; i++) {
            // Array entries omit the package, so each one is compared as package name + "." +
            // entry. For example, package a.b with entry Main matches a.b.Main. If no entry
            // matches, the method returns -1.
            if (className.equals(packagePrefix + names[i])) {
                return i;
            }
        }
        return -1;
    }

    static boolean handleOptionsItem(AppCompatActivity context, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return ActivityNavigation.onHomeSelected(context);
            case R.id.about:
                return ActivityNavigation.onAboutSelected(context);
            default:
                return false;
        }
    }
}
