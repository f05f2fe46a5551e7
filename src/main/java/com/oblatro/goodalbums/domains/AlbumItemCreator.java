/*
 * Parcelable creator for AlbumItem: createFromParcel goes to the AlbumItem(Parcel) constructor,
 * and newArray returns an unfilled array of the requested size, each through a public helper.
 */
package com.oblatro.goodalbums.domains;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumItemCreator implements Parcelable.Creator<AlbumItem> {

    @Override
    public AlbumItem createFromParcel(Parcel in) {
        return createAlbumItem(in);
    }

    public AlbumItem createAlbumItem(Parcel in) {
        return new AlbumItem(in);
    }

    @Override
    public AlbumItem[] newArray(int size) {
        return newAlbumItemArray(size);
    }

    public AlbumItem[] newAlbumItemArray(int size) {
        return new AlbumItem[size];
    }
}
