/*
 * A Parcelable that writes nothing, so it carries no fields across a parcel; describeContents
 * reports no file descriptors.
 */
package com.mivorio.dev687157.app735743;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that a paused-playback broadcast carries.
 */
final class AudioItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
