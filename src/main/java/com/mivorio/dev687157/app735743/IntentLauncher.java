/*
 * Wraps an activity start in a one-use interstitial helper whose mode runs the start on dismissal
 * or failure. When show reports that an ad can be displayed, showAd puts it up. Otherwise the
 * helper has already run the start itself, as the test with no ad ready shows for this mode.
 */
package com.mivorio.dev687157.app735743;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen behind the interstitial: once the ad is dismissed or fails, or at once when
 * there is no ad to show.
 */
final class IntentLauncher {

    static void launch(Activity activity, Intent intent) {
        InterstitialHelper helper = new InterstitialHelper();
        if (helper.show(new StartActivityRunnable(activity, intent))) {
            helper.showAd(activity);
        }
    }

    private static final class InterstitialHelper extends InterstitialHelperBase {

        @Override
        protected void loadAd() {
            AdLoader.interstitial.load();
        }

        @Override
        protected boolean canShowAd() {
            // adEnabled comes from the base class; an ad must be both enabled and loaded.
            return adEnabled && isAdLoaded();
        }

        @Override
        protected boolean isAdLoaded() {
            return AdLoader.interstitial.isLoaded();
        }

        @Override
        protected int getAdState() {
            return AdDisplayMode.RUN_ON_FAILURE_OR_DISMISS;
        }

        @Override
        protected boolean showAd(Activity owner) {
            // Dismissal reaches onAdDismissed, and a refused show becomes onAdFailed, so the
            // pending start still runs either way.
            boolean shown = AdLoader.interstitial.show(owner, this::onAdDismissed);
            if (!shown) {
                onAdFailed();
            }
            return shown;
        }
    }
}
