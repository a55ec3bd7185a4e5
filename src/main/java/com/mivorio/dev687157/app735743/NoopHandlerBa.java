/*
 * Placeholder ViewHandler. Every override returns a fixed value: false for isAvailable,
 * addToParent and setUpView, and 0 for getViewType, ignoring all arguments.
 */
package com.mivorio.dev687157.app735743;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoopHandlerBa extends ViewHandler {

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
