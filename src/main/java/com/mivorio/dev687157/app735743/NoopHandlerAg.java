/*
 * ViewHandler that never acts. isAvailable, addToParent and setUpView all return false, and
 * getViewType returns 0, whatever activity, parent or view is passed.
 */
package com.mivorio.dev687157.app735743;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoopHandlerAg extends ViewHandler {

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    public boolean addToParent(Activity activity, ViewGroup parentView, int menuFloatingViewType) {
        return false;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    protected boolean setUpView(Activity activity, View view) {
        return false;
    }
}
