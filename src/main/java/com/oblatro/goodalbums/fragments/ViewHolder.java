/*
 * Caches one grid cell's child views; MediaGridAdapter creates it when it inflates a cell and
 * stores it as that cell's tag for reuse.
 */
package com.oblatro.goodalbums.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import com.oblatro.goodalbums.widgets.CheckableFrameLayout;

public class ViewHolder {
    public ImageView icon;
    public ImageView videoIcon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView countView;
    public CheckableFrameLayout selectableLayout;
    final MediaGridAdapter adapter;

    protected ViewHolder(MediaGridAdapter adapter) {
        this.adapter = adapter;
    }
}
