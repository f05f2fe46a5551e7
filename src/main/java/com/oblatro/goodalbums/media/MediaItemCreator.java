/*
 * Lets Android rebuild MediaItem objects from a Parcel, such as the one in the media_item extra,
 * and build arrays of them.
 */
package com.oblatro.goodalbums.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MediaItem from a Parcel through its Parcel constructor.
 */
final class MediaItemCreator implements Parcelable.Creator<MediaItem> {

    @Override
    public MediaItem createFromParcel(Parcel in) {
        return new MediaItem(in);
    }

    @Override
    public MediaItem[] newArray(int size) {
        return new MediaItem[size];
    }
}
