package com.oblatro.goodalbums.adapters;

import android.widget.TextView;

/**
 * Caches a date header's title view, together with the adapter that created it.
 */
public class DateHeaderHolder {
    public TextView titleView;
    final DateHeaderAdapter adapter;

    protected DateHeaderHolder(DateHeaderAdapter dateHeaderAdapter) {
        this.adapter = dateHeaderAdapter;
    }
}
