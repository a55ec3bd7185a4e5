/*
 * Integer codes that getAdState returns; NavigationTest's runsAfter traces when each one lets the
 * action run.
 */
package com.mivorio.dev687157.app735743;

/**
 * When InterstitialHelperBase runs its action relative to the interstitial.
 */
final class AdDisplayMode {
    static final int RUN_BEFORE_SHOW = 0;
    static final int RUN_AFTER_SHOW = 1;
    static final int RUN_ON_FAILURE = 2;
    static final int RUN_ON_FAILURE_OR_DISMISS = 3;
}
