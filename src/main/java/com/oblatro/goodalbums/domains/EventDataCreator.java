/*
 * Lets Android rebuild EventData objects, and arrays of them, when they are read back from a
 * Parcel.
 */
package com.oblatro.goodalbums.domains;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds EventData from a Parcel through its Parcel constructor.
 */
final class EventDataCreator implements Parcelable.Creator<EventData> {

    @Override
    public EventData createFromParcel(Parcel in) {
        return new EventData(in);
    }

    @Override
    public EventData[] newArray(int size) {
        // Returns an array of nulls of the requested length for the caller to fill.
        return new EventData[size];
    }
}
