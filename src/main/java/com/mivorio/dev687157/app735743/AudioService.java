/*
 * Declares the PlaybackState enum; Paused is its only value.
 */
package com.mivorio.dev687157.app735743;

final class AudioService {

    enum PlaybackState {
        Paused
    }
}
