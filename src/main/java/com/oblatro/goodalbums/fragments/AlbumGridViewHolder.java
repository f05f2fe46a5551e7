/*
 * Caches the views of one album grid cell so that recycled cells skip findViewById.
 * AlbumGridAdapter fills it when inflating a cell and keeps it as the cell's tag.
 */
package com.oblatro.goodalbums.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import com.oblatro.goodalbums.widgets.CheckableFrameLayout;

public class AlbumGridViewHolder {
    public TextView titleView;
    public TextView countView;
    public TextView sizeView;
    public ImageView thumbnail;
    public ImageView mediaTypeBadge;
    public CheckableFrameLayout selectionFrame;
    final AlbumGridAdapter owner;

    protected AlbumGridViewHolder(AlbumGridAdapter owner) {
        this.owner = owner;
    }
}
