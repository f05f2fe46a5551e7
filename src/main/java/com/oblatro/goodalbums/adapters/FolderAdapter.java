/*
 * Sticky-header grid adapter for folder browsing that groups cursor rows by their "bucket_id"
 * column and labels each header with "bucket_display_name". Because the header id is the bucket id
 * itself, consecutive rows from one folder share a header. It passes FILES as the browse mode, so
 * item media ids come from the "_id" column.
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

public class FolderAdapter extends StickyBaseAdapter {

    public FolderAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags, BrowseMode.FILES);
    }

    @Override
    public long getHeaderId(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getLong(cursor.getColumnIndex("bucket_id"));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        FolderHolder holder;
        // Same holder pattern: inflate and tag a holder once, then reuse it from the tag for
        // recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sticky_header, parent, false);
            holder = new FolderHolder();

            holder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (FolderHolder) convertView.getTag();
        }

        Cursor cursor = (Cursor) getItem(position);
        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));

        holder.titleView.setText(bucketName);
        holder.bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));

        return convertView;
    }
}
