/*
 * Stand-in for an ad network's interstitial ad. No ad network can be reached here: loading never
 * gives an ad, so there is never one to show.
 */
package adnetwork;

import android.app.Activity;

public class Interstitial {

    public void load() {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows the loaded ad and runs onClosed when it is dismissed; returns false when no ad is
     * shown, as here always.
     */
    public boolean show(Activity activity, Runnable onClosed) {
        return false;
    }
}
