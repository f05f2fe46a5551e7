package com.oblatro.goodalbums.adapters;

import android.widget.TextView;

/**
 * Caches an album header's title view and the album id last bound to it.
 */
public class AlbumHolder {
    public TextView titleView;
    public long albumId;
}
