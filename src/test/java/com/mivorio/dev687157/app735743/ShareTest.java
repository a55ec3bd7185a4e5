/*
 * Robolectric tests that sharing a photo starts a "Share using" chooser around an ACTION_SEND with
 * a content URI, whether the share comes from the viewer's options menu, a long press on a viewer
 * page or a long press on a grid cell. They also check that the provider behind that URI serves
 * the asset's exact bytes, name, size and type, and what it reports for an asset that does not
 * exist. sharedUri takes the next started activity off the shadow's queue, so each share must be
 * read once, in the order it was started.
 */
package com.mivorio.dev687157.app735743;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Asset folder relative to the asset root. Appended to PROVIDER it gives the shared URI, for
     * example PROVIDER + PHOTOS + "green_square.jpg"; passed to getAssets().open it gives the
     * expected bytes.
     */
    static final String PHOTOS = "Gallery125530/gallery_735743_687157_125530/";
    static final String PROVIDER = "content://com.mivorio.dev687157.app735743.provider.FileAssetProvider/";

    /**
     * try-with-resources closes the stream even when readAllBytes throws; readAllBytes needs Java
     * 9 or later. WallpaperTest reuses this helper.
     */
    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** The stream a share chooser started by the activity carries. */
    static Uri sharedUri(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue. If nothing was
        // started it gives null, and chooser.getAction() then throws NullPointerException instead
        // of failing an assertion.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void viewerSharesThePhotoThatTheProviderServes() throws Exception {
        // index_position 1 opens the viewer on the second photo, which this test expects to be
        // green_square.jpg.
        Gallery125530_Content viewer = Robolectric.buildActivity(Gallery125530_Content.class,
                new Intent().putExtra("index_position", 1)).setup().get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Uri uri = sharedUri(viewer);
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "green_square.jpg"), uri);

        ContentResolver resolver = viewer.getContentResolver();
        byte[] asset = read(viewer.getAssets().open(PHOTOS + "green_square.jpg"));
        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));
        // A query with a null projection must give a row with the display name, a SIZE equal to
        // the asset's length and a mime_type column.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("green_square.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }

        // The same share from a long press on the photo (context menu group 3).
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        // The photo view of the live page at position 1 builds the menu; index 1 is the share
        // entry, as in the grid test.
        ViewerTest.page(viewer, 1).findViewById(R.id.photo).createContextMenu(menu);
        viewer.onContextItemSelected(menu.getItem(1));
        assertEquals(uri, sharedUri(viewer));
    }

    @Test
    public void providerReportsAnAssetItCannotOpen() throws Exception {
        // The application's resolver reaches the provider with no activity running.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // For an asset it cannot open, the cursor has no SIZE column (index -1) but still
            // names the file as the URI's last path segment.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            cursor.moveToFirst();
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The FileNotFoundException message names the whole URI.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void gridLongPressSharesThatCellsPhoto() {
        Gallery125530 grid = Robolectric.setupActivity(Gallery125530.class);
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        // The grid's context menu for cell 3 has two items: the share entry is at index 1 and has
        // item id 3, the same number as the cell's adapter position. Cell 3 is expected to be
        // orange_diamond.jpg.
        recycler.findViewHolderForAdapterPosition(3).itemView.createContextMenu(menu);
        assertEquals(2, menu.size());
        MenuItem share = menu.getItem(1);
        assertEquals("Share", share.getTitle().toString());
        assertEquals(3, share.getItemId());

        grid.onContextItemSelected(share);
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "orange_diamond.jpg"), sharedUri(grid));
    }
}
