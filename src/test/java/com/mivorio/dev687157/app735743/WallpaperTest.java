/*
 * Tests for "set as wallpaper" from the viewer and the grid. The action copies the asset into a
 * folder under public Pictures, broadcasts a media scan and starts a "Set as" chooser around
 * ATTACH_DATA. Later copies get numbered names. The action asks for the storage permission, with a
 * rationale dialog when needed, and falls back to WallpaperManager when no app handles
 * ATTACH_DATA. Each test expects numbering to start at wallpaper.jpg, so the folder must start
 * empty in every test.
 */
package com.mivorio.dev687157.app735743;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The tests grant this on the application shadow before acting; when it is not granted, the
     * viewer requests it instead of copying.
     */
    static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * index_position picks the photo; index 2 is expected to be blue_triangle.jpg.
     */
    static Gallery125530_Content viewer(int index) {
        return Robolectric.buildActivity(Gallery125530_Content.class,
                new Intent().putExtra("index_position", index)).setup().get();
    }

    static File wallpaperFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Dash Parr Wallpapers/" + name);
    }

    /** An app that takes "set as" requests for images, as a device has. */
    static void installSetAsHandler() throws Exception {
        ComponentName handler = new ComponentName("com.example.photos", "com.example.photos.SetAs");
        IntentFilter filter = new IntentFilter(Intent.ACTION_ATTACH_DATA);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(handler);
        packages.addIntentFilterForActivity(handler, filter);
    }

    /** The ATTACH_DATA request inside the "Set as" chooser that the activity started last. */
    static Intent attachRequest(Activity activity) {
        // Like ShareTest.sharedUri, this takes the intent off the queue and throws
        // NullPointerException when nothing was started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void viewerCopiesThePhotoAndOffersItAsWallpaper() throws Exception {
        // Granting and installing must come before the menu action, since the action checks both
        // when it runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        installSetAsHandler();
        Gallery125530_Content viewer = viewer(2);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));

        File copy = wallpaperFile("wallpaper.jpg");
        assertArrayEquals(ShareTest.read(viewer.getAssets().open(ShareTest.PHOTOS + "blue_triangle.jpg")),
                ShareTest.read(new FileInputStream(copy)));
        // The first broadcast must be the media scan, carrying the copy's file path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        Intent attach = attachRequest(viewer);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The request carries a MediaStore content URI rather than the file. Masking keeps only
        // the two grant bits: flags AND (READ|WRITE) must equal both bits, so extra flags such as
        // NEW_TASK don't fail the check.
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void laterSetsFromGridAndViewerAreNumbered() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        installSetAsHandler();
        Gallery125530 grid = Robolectric.setupActivity(Gallery125530.class);
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        // Cell 1's context menu has "Set as wallpaper" at index 0. Two grid selections and then
        // one from a new viewer must give wallpaper.jpg, wallpaper1.jpg and wallpaper2.jpg, so the
        // numbering follows the files in the shared folder, not a count kept per activity.
        recycler.findViewHolderForAdapterPosition(1).itemView.createContextMenu(menu);
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        grid.onContextItemSelected(menu.getItem(0));
        grid.onContextItemSelected(menu.getItem(0));
        viewer(0).onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));

        assertTrue(wallpaperFile("wallpaper.jpg").exists());
        assertTrue(wallpaperFile("wallpaper1.jpg").exists());
        assertTrue(wallpaperFile("wallpaper2.jpg").exists());
        // This takes the grid's first chooser; the second one stays queued.
        assertEquals(Intent.ACTION_ATTACH_DATA, attachRequest(grid).getAction());
    }

    @Test
    public void permissionIsAskedForAndTheGrantGoesOnWithThePhoto() throws Exception {
        installSetAsHandler();
        Gallery125530_Content viewer = viewer(3);
        // Without the grant, the action requests the permission with request code 2 and writes no
        // file.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
        // Requesting a permission starts an activity under Robolectric. Taking it off the queue
        // here lets attachRequest later see the chooser.
        shadowOf(viewer).getNextStartedActivity();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // The result is delivered directly with code 2. The grant must carry on the pending set-as
        // for the viewer's photo without another menu tap.
        viewer.onRequestPermissionsResult(2, new String[] {PERMISSION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, attachRequest(viewer).getAction());
        assertTrue(wallpaperFile("wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogRequestsOnlyOnPositive() {
        // With the rationale flag set, the action shows an AlertDialog before any request. Idling
        // after each click runs what the click posted.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(PERMISSION, true);
        Gallery125530_Content viewer = viewer(0);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button must leave no permission request at all.
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PERMISSION, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void withoutAHandlerTheAssetGoesToWallpaperManagerAndToastsOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // checkActivities(true) makes a start with no resolving activity throw
        // ActivityNotFoundException. No handler is installed here, so the set cannot go through a
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery125530_Content viewer = viewer(0);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        viewer.sendBroadcast(changed);
        ShadowLooper.idleMainLooper();
        // A wallpaper-changed broadcast before any set must show no toast.
        assertNull(ShadowToast.getLatestToast());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // The fallback hands the asset's bitmap to WallpaperManager for the system wallpaper.
        assertTrue(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        viewer.sendBroadcast(changed);
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        viewer.sendBroadcast(changed);
        ShadowLooper.idleMainLooper();
        // After the set, the first change broadcast toasts "Wallpaper set", and a second adds
        // none, so the count stays 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
