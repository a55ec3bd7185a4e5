/*
 * Boots the activity that resolves for MAIN/LAUNCHER in the app's own package, so it follows the
 * manifest instead of naming a class. It then polls until every grid thumbnail has loaded or ten
 * seconds pass, prints a summary, and draws the decor view into a PNG.
 */
package com.mivorio.dev687157.app735743;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric (not part of the test run; see README): the activity that the
 * manifest names MAIN/LAUNCHER, with the real application class. Prints what the screen shows
 * and saves a picture of the window as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String appPackage = RuntimeEnvironment.getApplication().getPackageName();
        // setPackage limits resolution to this app. get(0) throws IndexOutOfBoundsException when
        // nothing resolves, and asSubclass throws ClassCastException when the launcher is not an
        // AppCompatActivity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(appPackage);
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        AppCompatActivity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(AppCompatActivity.class),
                main.setClassName(appPackage, launcher.activityInfo.name)).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        int loaded = 0;
        // Every 20 ms, idling the main looper runs posted work such as finished thumbnail loads,
        // and then the attached children with a drawable are counted. The loop stops early only
        // when that count equals the adapter's item count. Only attached children are counted, so
        // when not every cell is laid out the loop runs the full ten seconds. A timeout does not
        // fail the test: the last count is simply printed.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Reset on every pass, so the count reflects only the latest state.
            loaded = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                    loaded++;
                }
            }
            if (loaded == grid.getAdapter().getItemCount()) {
                break;
            }
        }

        System.out.println("Application:    " + activity.getApplication().getClass().getName());
        System.out.println("Screen:         " + activity.getClass().getName());
        System.out.println("Title:          " + activity.getSupportActionBar().getTitle());
        System.out.println("Grid cells:     " + grid.getAdapter().getItemCount() + " shown, "
                + loaded + " thumbnails loaded");
        System.out.println("Ad container:   " + (activity.findViewById(R.id.contentAdLayout).getVisibility()
                == View.VISIBLE ? "shown" : "hidden"));

        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw paint real pixels. createBitmap throws
        // IllegalArgumentException if the window's width or height is 0.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The relative path resolves against the working directory. The target folder must already
        // exist, or FileOutputStream throws FileNotFoundException.
        File file = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window picture: " + file.getAbsolutePath());
    }
}
