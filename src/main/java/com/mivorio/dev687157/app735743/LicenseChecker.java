/*
 * A process-wide flag: MivorioActivity sets it after a failed licence check, and the tests reset
 * it with setRestricted(false).
 */
package com.mivorio.dev687157.app735743;

/**
 * The app is restricted once a screen's licence check has failed.
 */
final class LicenseChecker {

    private static boolean restricted;

    static boolean isRestricted() {
        return restricted;
    }

    static void setRestricted(boolean restricted) {
        LicenseChecker.restricted = restricted;
    }
}
