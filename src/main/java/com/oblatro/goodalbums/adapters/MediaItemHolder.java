package com.oblatro.goodalbums.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.oblatro.goodalbums.widgets.CheckableFrameLayout;

/**
 * Caches one grid cell's child views so getView can rebind without findViewById; checkableLayout
 * shows the cell's selection state, and adapter is its creator.
 */
public class MediaItemHolder {
    public ImageView thumbnail;
    public ImageView videoOverlay;
    public TextView titleView;
    public TextView sizeView;
    public CheckableFrameLayout checkableLayout;

    final MediaGridAdapter adapter;

    protected MediaItemHolder(MediaGridAdapter mediaGridAdapter) {
        this.adapter = mediaGridAdapter;
    }
}
