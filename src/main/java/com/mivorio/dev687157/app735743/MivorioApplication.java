/*
 * Stores itself in a static field during onCreate; getInstance returns null until then.
 */
package com.mivorio.dev687157.app735743;

import android.app.Application;

/**
 * The application; keeps the running instance for code that has no context of its own.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so code run from the superclass call still sees null.
        instance = this;
    }
}
