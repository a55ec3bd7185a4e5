/*
 * Holds the Placement values that AdLoader.loadBanner accepts; CONTENT is the only one.
 */
package com.mivorio.dev687157.app735743;

final class AdSettings {

    enum Placement {
        CONTENT
    }
}
