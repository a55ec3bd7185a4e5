/*
 * Shows a banner in a screen's ad container when that screen's isBannerEnabled allows it, and
 * hides the container otherwise. Each interstitial event reloads the shared interstitial.
 */
package com.mivorio.dev687157.app735743;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import adnetwork.BannerView;
import adnetwork.Interstitial;

/**
 * Puts banners in the screens' ad containers and keeps the next interstitial loaded.
 */
final class AdLoader {

    /**
     * One interstitial for the whole process, which IntentLauncher also loads and shows.
     */
    static final Interstitial interstitial = new Interstitial();

    static void loadAd(Activity activity, LinearLayout container) {
        loadBanner(activity, container, AdSettings.Placement.CONTENT);
    }

    /**
     * Hides the container of a screen whose ads are off.
     */
    static void loadBanner(Activity activity, LinearLayout container, AdSettings.Placement placement) {
        if (container == null) {
            return;
        }
        // The cast requires the activity to extend MivorioActivity; any other Activity throws
        // ClassCastException.
        if (((MivorioActivity) activity).isBannerEnabled()) {
            // Each call adds a new BannerView without clearing the container first.
            container.addView(new BannerView(activity));
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    static void onInterstitialEvent() {
        interstitial.load();
    }
}
