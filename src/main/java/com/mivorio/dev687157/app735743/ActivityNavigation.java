/*
 * Handles the two shared action-bar items, Up and About. Each returns true so the options-menu
 * handler can report the item as consumed.
 */
package com.mivorio.dev687157.app735743;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

final class ActivityNavigation {

    /**
     * Up returns to the first screen of activity_000_classes and finishes this one.
     */
    static boolean onHomeSelected(AppCompatActivity activity) {
        String[] names = activity.getResources().getStringArray(R.array.activity_000_classes);
        Intent intent = new Intent();
        // Entries are simple class names that get the package name in front, so the first entry
        // must name an activity in this package.
        intent.setClassName(activity, activity.getPackageName() + "." + names[0]);
        // CLEAR_TOP closes the screens stacked above the first one when it is already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }

    static boolean onAboutSelected(AppCompatActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
        return true;
    }
}
