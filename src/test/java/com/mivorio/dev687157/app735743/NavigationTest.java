/*
 * Tests shared screen behaviour across the grid Gallery125530 and the viewer
 * Gallery125530_Content: About on both screens, Up from the viewer only, and the licence
 * restriction that hides the wallpaper item. It also covers the interstitial helper's timing rules
 * and two small view helpers. Restriction is a static flag, so the after-method clears it to keep
 * one test's failed check from hiding menu items in another.
 */
package com.mivorio.dev687157.app735743;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationTest {

    @After
    public void clearRestriction() {
        LicenseChecker.setRestricted(false);
    }

    @Test
    public void aboutOnBothScreensAndUpFromTheViewer() {
        Gallery125530 grid = Robolectric.setupActivity(Gallery125530.class);
        // No Up arrow on the grid, the first screen.
        assertFalse(hasUp(grid.getSupportActionBar()));
        shadowOf(grid).clickMenuItem(R.id.about);
        // About builds an AlertDialog, so the latest dialog can be read back for its message.
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A gallery of photos to view, share and set as wallpaper.",
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());

        Gallery125530_Content viewer = Robolectric.setupActivity(Gallery125530_Content.class);
        assertEquals("Photos", viewer.getSupportActionBar().getTitle());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
        assertTrue(hasUp(viewer.getSupportActionBar()));
        Menu menu = shadowOf(viewer).getOptionsMenu();
        // The white tint reaches the viewer's share icon too; centerPixel samples the drawn icon.
        assertEquals(Color.WHITE, centerPixel(menu.findItem(R.id.share).getIcon()));
        shadowOf(viewer).clickMenuItem(R.id.about);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Up must start the grid with CLEAR_TOP and finish the viewer, as onHomeSelected does.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery125530.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());
    }

    private static boolean hasUp(ActionBar actionBar) {
        return (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * Draws the icon at 24 by 24 px and reads the middle pixel, which shows the tint colour where
     * the glyph covers it.
     */
    private static int centerPixel(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 24, 24);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(12, 12);
    }

    /** A screen whose licence type has no licence service here. */
    public static class UnlicensedScreen extends MivorioActivity {
        @Override
        protected boolean isLicensed() {
            // Asks for a licence type other than none, which AdHelper refuses, so initActivity
            // records the restriction.
            return new AdHelper().check(this, "store");
        }

        @Override
        public String[] getActivityClasses() {
            return new String[0];
        }

        @Override
        protected String getScreenName() {
            return "Unlicensed";
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // initActivity runs the licence check, so it has to be called during creation for the
            // flag to be set.
            initActivity();
        }
    }

    @Test
    public void failedLicenceCheckRemovesTheWallpaperEntries() {
        Gallery125530_Content licensed = Robolectric.setupActivity(Gallery125530_Content.class);
        // Before any failure, the viewer offers set_as_wallpaper.
        assertTrue(shadowOf(licensed).getOptionsMenu().findItem(R.id.set_as_wallpaper) != null);

        // Creating this screen is enough to set the process-wide flag.
        Robolectric.setupActivity(UnlicensedScreen.class);
        assertTrue(LicenseChecker.isRestricted());
        Gallery125530_Content viewer = Robolectric.setupActivity(Gallery125530_Content.class);
        // Once restricted, a newly created viewer drops the wallpaper item but keeps share.
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertTrue(shadowOf(viewer).getOptionsMenu().findItem(R.id.share) != null);
    }

    /**
     * Stub helper with a fixed mode and a fixed answer on whether an ad is ready, so only the base
     * class's timing logic is under test.
     */
    static final class Helper extends InterstitialHelperBase {
        final int mode;
        final boolean adReady;

        Helper(int mode, boolean adReady) {
            this.mode = mode;
            this.adReady = adReady;
        }

        @Override protected void loadAd() { }
        @Override protected boolean canShowAd() { return adReady; }
        @Override protected boolean isAdLoaded() { return adReady; }
        @Override protected int getAdState() { return mode; }
        @Override protected boolean showAd(Activity owner) { return adReady; }
    }

    /** Runs for each event: after show, after dismissal, after a failure. */
    private static List<Integer> runsAfter(int mode, boolean adReady) {
        List<Integer> counts = new ArrayList<>();
        int[] runs = {0};
        Helper helper = new Helper(mode, adReady);
        // show's result must equal adReady; IntentLauncher calls showAd only when it is true.
        assertEquals(adReady, helper.show(() -> runs[0]++));
        counts.add(runs[0]);
        // Every event is fired even when the mode ignores it, so the list shows whether a later
        // event runs the action again.
        helper.onAdDismissed();
        counts.add(runs[0]);
        helper.onAdFailed();
        counts.add(runs[0]);
        return counts;
    }

    @Test
    public void interstitialRunsTheActionOnceAtItsMoment() {
        // Both show-time modes run the action once during show and never again.
        assertEquals(List.of(1, 1, 1), runsAfter(AdDisplayMode.RUN_BEFORE_SHOW, true));
        assertEquals(List.of(1, 1, 1), runsAfter(AdDisplayMode.RUN_AFTER_SHOW, true));
        // On failure only: dismissal leaves the action waiting, and the failure runs it.
        assertEquals(List.of(0, 0, 1), runsAfter(AdDisplayMode.RUN_ON_FAILURE, true));
        // Dismissal runs the action, and the later failure does not run it a second time.
        assertEquals(List.of(0, 1, 1), runsAfter(AdDisplayMode.RUN_ON_FAILURE_OR_DISMISS, true));
        // With no ad ready, show runs the action immediately and returns false.
        assertEquals(List.of(1, 1, 1), runsAfter(AdDisplayMode.RUN_ON_FAILURE_OR_DISMISS, false));
    }

    @Test
    public void tintFromXmlFollowsTheDrawableState() {
        TintableImageView view = new TintableImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "@android:color/primary_text_light").build());
        PorterDuffColorFilter enabled = (PorterDuffColorFilter) view.getColorFilter();
        // The enabled filter uses SRC_IN with the colour the state list gives for the enabled
        // state.
        assertEquals(new PorterDuffColorFilter(enabled.getColor(), PorterDuff.Mode.SRC_IN), enabled);
        view.setEnabled(false);
        // Disabling changes the drawable state, so the filter is rebuilt with a different colour.
        assertNotEquals(enabled, view.getColorFilter());
    }

    @Test
    public void hideListenerSetsTheViewGoneAtTheEnd() {
        View view = new View(RuntimeEnvironment.getApplication());
        // A null animation is accepted; only the end event matters.
        new HideOnAnimationEndListener(view).onAnimationEnd(null);
        assertEquals(View.GONE, view.getVisibility());
    }
}
