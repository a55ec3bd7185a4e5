/*
 * Defers context.startActivity(intent) until run is called. The context and intent are held until
 * then.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {
    private final Context context;
    private final Intent intent;

    public StartActivityRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        context.startActivity(intent);
    }
}
