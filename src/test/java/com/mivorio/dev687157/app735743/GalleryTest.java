/*
 * Tests the photo grid screen, the sampled decoder and the tag callback, with native graphics so
 * that bitmaps are really encoded and decoded. idleUntil bridges ImageLoader's background thread
 * and the paused main looper. The after-method resets the decoder's static texture limits so that
 * one test's caps do not carry into the next.
 */
package com.mivorio.dev687157.app735743;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /** Runs the main looper until the check holds, while background decodes finish. */
    static void idleUntil(java.util.function.BooleanSupplier check) throws InterruptedException {
        // Polls every 10 ms for up to ten seconds; each pass runs the main-looper tasks the
        // decoder thread has posted, then checks the condition.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) {
                return;
            }
        }
        // Fails the test instead of hanging when the decodes never finish.
        throw new AssertionError("timed out");
    }

    @After
    public void resetTextureLimits() {
        SampledBitmapDecoder.maxWidth = 0;
        SampledBitmapDecoder.maxHeight = 0;
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-mdpi")
    public void gridShowsOneLoadedThumbnailPerIndexFile() throws Exception {
        // setupActivity drives the screen through create, start and resume, so the grid is laid
        // out at 400 by 700 dp with density 1, that is 400 px wide.
        Gallery125530 activity = Robolectric.setupActivity(Gallery125530.class);
        RecyclerView grid = activity.findViewById(R.id.recycler);

        assertEquals("Photos", activity.getSupportActionBar().getTitle());
        // Gone means isBannerEnabled returned false for this screen, so AdLoader hid the
        // container.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(4, grid.getAdapter().getItemCount());
        // 400 px wide: thumbnails start at 133, 400 / 133 = 3 columns is below 3.007, so 4 of 100.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Grid padding of 2 plus item insets of 2 give 4 px at the edges and 2 + 2 = 4 px between
        // neighbouring cells.
        assertEquals(2, grid.getPaddingLeft());
        // Waits until all four cells exist and every thumbnail has a drawable, since decodes
        // finish on the loader thread.
        idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return grid.getChildCount() == 4;
        });
        ImageView cell = grid.getChildAt(0).findViewById(R.id.thumbnail);
        // Layout params fix the cell at 100 px while the bitmap keeps its decoded width of 200.
        assertEquals(100, cell.getLayoutParams().width);
        assertEquals(200, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
        // A null tag means the callback matched its path and cleared the pending mark.
        assertNull(cell.getTag());
        Rect offsets = new Rect();
        // Each cell is inset 2 px on every side by the item decoration.
        grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(0), offsets);
        assertEquals(new Rect(2, 2, 2, 2), offsets);
    }

    /**
     * Encodes a blank bitmap of the given size as a JPEG at quality 90 for the decoder tests.
     */
    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void decoderHalvesUntilTheImageFitsTheRequestOrTheTextureLimit() throws Exception {
        // One encoding reused for two decodes, each from a fresh stream.
        byte[] large = jpeg(4000, 3000);
        // 4000x3000 against 1024x1024 goes 1, 2, 4.
        assertEquals(1000, SampledBitmapDecoder.decode(new ByteArrayInputStream(large)).getWidth());
        // An 800 by 600 image already fits 1024 by 1024, so it decodes at full width with no
        // halving.
        assertEquals(800, SampledBitmapDecoder.decode(new ByteArrayInputStream(jpeg(800, 600))).getWidth());
        // A file's stream cannot rewind on its own after the bounds pass.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), jpeg(800, 600));
        try (FileInputStream stream = new FileInputStream(file)) {
            // FileInputStream does not support mark, so this passes only if decode handles the
            // bounds pass without rewinding the raw stream.
            assertEquals(800, SampledBitmapDecoder.decode(stream).getWidth());
        }

        SampledBitmapDecoder.maxWidth = 300;
        // Height stays loose, so width alone decides: 4000 / 8 = 500 is still above 300, hence one
        // more halving.
        SampledBitmapDecoder.maxHeight = 2048;
        // Capped at 300 wide: 4000 / 16 = 250.
        assertEquals(250, SampledBitmapDecoder.decode(new ByteArrayInputStream(large)).getWidth());
    }

    @Test
    public void tagCallbackAppliesOnlyWhileTheTagMatches() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable drawable = new BitmapDrawable(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));

        view.setTag("a.jpg");
        // Tag a.jpg against path b.jpg: no match, so neither the drawable nor the tag changes.
        new ImageViewTagCallback(view, "b.jpg").onImageLoaded(drawable);
        assertNull(view.getDrawable());
        assertEquals("a.jpg", view.getTag());

        // Matching ignores case: A.JPG matches a.jpg, so the drawable is applied and the tag
        // cleared.
        new ImageViewTagCallback(view, "A.JPG").onImageLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());

        view.setImageDrawable(null);
        // With the tag already null, a later callback for a.jpg no longer matches and is ignored.
        new ImageViewTagCallback(view, "a.jpg").onImageLoaded(drawable);
        assertNull(view.getDrawable());
    }
}
