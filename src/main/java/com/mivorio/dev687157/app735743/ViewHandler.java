/*
 * Contract for optional views: a subclass reports availability and view type, prepares a view in
 * setUpView and inserts it in addToParent, all with boolean results.
 */
package com.mivorio.dev687157.app735743;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view that a screen may add to a parent when it is available.
 */
public abstract class ViewHandler {

    protected abstract boolean isAvailable();

    public abstract boolean addToParent(Activity activity, ViewGroup parentView, int menuFloatingViewType);

    protected abstract int getViewType();

    protected abstract boolean setUpView(Activity activity, View view);
}
