/*
 * Sticky-header grid adapter for album browsing that groups cursor rows by their "album_id"
 * column. Each header shows the row's "album_display_name", and the header id is the album id
 * itself, so consecutive rows of one album share a single header.
 */
package com.oblatro.goodalbums.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.types.BrowseMode;

public class AlbumAdapter extends StickyBaseAdapter {

    public AlbumAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags, BrowseMode.ALBUM);
    }

    @Override
    public long getHeaderId(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getLong(cursor.getColumnIndex("album_id"));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        AlbumHolder holder;
        // A new header view is inflated once and given a holder that caches its title view; a
        // recycled view reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sticky_header, parent, false);
            holder = new AlbumHolder();

            holder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder) convertView.getTag();
        }

        Cursor cursor = (Cursor) getItem(position);
        // The title is read from the row at this position, which has the same album id as the
        // header's id.
        String albumName = cursor.getString(cursor.getColumnIndex("album_display_name"));

        holder.titleView.setText(albumName);
        holder.albumId = cursor.getLong(cursor.getColumnIndex("album_id"));

        return convertView;
    }
}
