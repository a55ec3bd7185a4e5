/*
 * Stand-in for an ad network's banner view. No ad network can be reached here: this banner never
 * has an ad and shows nothing.
 */
package adnetwork;

import android.content.Context;
import android.view.View;

public class BannerView extends View {

    public BannerView(Context context) {
        super(context);
    }
}
