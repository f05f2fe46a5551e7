package com.oblatro.goodalbums.adapters;

import android.widget.TextView;

/**
 * Caches a folder header's title view and the bucket id last bound to it.
 */
public class FolderHolder {
    public TextView titleView;
    public long bucketId;
}
