/*
 * Tests for the photo viewer: a grid tap opens it on that photo with its caption, the captions
 * toggle reaches every live page and survives recreation, SlidingPanel ignores requests matching
 * its state, and PhotoViewTagCallback drops a stale result. page and captions reach into
 * pagerAdapter.fragmentRefs for a live fragment's view; ShareTest uses them too.
 */
package com.mivorio.dev687157.app735743;

import static com.mivorio.dev687157.app735743.GalleryTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    static View page(Gallery125530_Content viewer, int position) {
        // Only pages the adapter still holds can be read. The tests read the current page or its
        // direct neighbours.
        return ((PhotoViewerFragment) viewer.pagerAdapter.fragmentRefs.get(position).get()).getView();
    }

    static View captions(Gallery125530_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel);
    }

    @Test
    public void gridTapOpensTheViewerOnThatPhotoWithItsCaption() throws Exception {
        Gallery125530 grid = Robolectric.setupActivity(Gallery125530.class);
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // Cell 2 is expected to open the third of four photos, "Blue Triangle".
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Through the interstitial, which has no ad: the viewer starts at once, and only once.
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertNull(shadowOf(grid).getNextStartedActivity());
        // The started intent must name the viewer class explicitly; it is fed unchanged to
        // buildActivity so the viewer gets the same extras.
        assertEquals(Gallery125530_Content.class.getName(), open.getComponent().getClassName());

        Gallery125530_Content viewer = Robolectric.buildActivity(Gallery125530_Content.class, open).setup().get();
        assertEquals(2, viewer.photoPager.getCurrentItem());
        assertEquals(4, viewer.photoPager.getAdapter().getCount());
        View page = page(viewer, 2);
        assertEquals("Blue Triangle", ((TextView) page.findViewById(R.id.caption_title)).getText().toString());
        assertEquals("A blue triangle on white.",
                ((TextView) page.findViewById(R.id.caption_description)).getText().toString());
        assertEquals(View.VISIBLE, captions(viewer, 2).getVisibility());
        PhotoView photo = page.findViewById(R.id.photo);
        // idleUntil, from GalleryTest, idles until the full image arrives. The check expects the
        // full 800 px bitmap, not a thumbnail.
        idleUntil(() -> photo.getDrawable() != null);
        assertEquals(800, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void captionsToggleHidesAllLivePagesAndSurvivesRecreation() {
        ActivityController<Gallery125530_Content> controller = Robolectric.buildActivity(
                Gallery125530_Content.class, new Intent().putExtra("index_position", 1)).setup();
        Gallery125530_Content viewer = controller.get();
        // The toggle is pressed while page 1 is current. Page 0 must be GONE at once, while page 1
        // stays VISIBLE until one second of main looper time lets its slide finish.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // Other live pages switch at once; the current one slides out and is GONE at the end.
        assertEquals(View.GONE, captions(viewer, 0).getVisibility());
        assertEquals(View.VISIBLE, captions(viewer, 1).getVisibility());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, captions(viewer, 1).getVisibility());

        // Moving to page 2 without animation shows the page already in the hidden state.
        viewer.photoPager.setCurrentItem(2, false);
        assertEquals(View.GONE, captions(viewer, 2).getVisibility());

        // recreate destroys and rebuilds the activity, so the hidden state must be saved and
        // restored. Toggling again must make the current panel VISIBLE at once, without idling,
        // unlike hiding, which waits for its animation.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, captions(viewer, viewer.photoPager.getCurrentItem()).getVisibility());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captions(viewer, viewer.photoPager.getCurrentItem()).getVisibility());
    }

    @Test
    public void slidingPanelIgnoresRepeatedStates() {
        Gallery125530_Content viewer = Robolectric.setupActivity(Gallery125530_Content.class);
        SlidingPanel panel = (SlidingPanel) captions(viewer, 0);
        // The panel starts visible, so asking for visible with animation starts no animation.
        panel.setPanelVisible(true, true);
        assertNull(panel.getAnimation());

        panel.setPanelVisible(false, false);
        assertEquals(View.GONE, panel.getVisibility());
        // Visibility is forced behind the panel's back while its own state is still hidden.
        // setPanelVisible(false, true) must then do nothing: no animation, and the panel stays
        // VISIBLE. This shows it compares against its stored state, not getVisibility.
        panel.setVisibility(View.VISIBLE);
        panel.setPanelVisible(false, true);
        assertNull(panel.getAnimation());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void photoViewCallbackDropsAResultWhoseTagChanged() {
        PhotoView view = new PhotoView(RuntimeEnvironment.getApplication(), null);
        BitmapDrawable drawable = new BitmapDrawable(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // The tag stands for the image the view now expects. A callback made for "a.jpg" must drop
        // its result, while one for "b.jpg" must set that very drawable object (assertSame).
        view.setTag("b.jpg");
        new PhotoViewTagCallback(view, "a.jpg").onImageLoaded(drawable);
        assertNull(view.getDrawable());
        new PhotoViewTagCallback(view, "b.jpg").onImageLoaded(drawable);
        assertSame(drawable, view.getDrawable());
    }
}
