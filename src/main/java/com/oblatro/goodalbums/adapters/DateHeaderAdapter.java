/*
 * Sticky-header grid adapter for file browsing whose headers follow the chosen sort mode: a
 * day-month-year or month-year label from the row's "date_modified", or one fixed size label for
 * SIZE. getHeaderId and getHeaderView build the same label independently, and the id is a CRC32 of
 * that label, so consecutive rows with equal labels share one header.
 */
package com.oblatro.goodalbums.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.billing.DateFormatter;
import com.oblatro.goodalbums.types.BrowseMode;
import com.oblatro.goodalbums.types.SortMode;

import java.util.zip.CRC32;

public class DateHeaderAdapter extends StickyBaseAdapter {

    SortMode sortMode;

    public DateHeaderAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,
                             SortMode sortMode) {
        super(context, layout, c, from, to, flags, BrowseMode.FILES);

        this.sortMode = sortMode;
    }

    @Override
    public long getHeaderId(int position) {
        Cursor cursor = (Cursor) getItem(position);
        long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
        // Any other sort mode leaves the label empty, so all such rows hash to the same id and
        // share one blank header.
        String dateVal = "";

        if (sortMode == SortMode.DAY) {
            dateVal = DateFormatter.formatDayMonthYear(dateModified);
        } else if (sortMode == SortMode.MONTH) {
            dateVal = DateFormatter.formatMonthYear(dateModified);
        } else if (sortMode == SortMode.SIZE) {
            dateVal = mContext.getString(R.string.sort_by_size);
        }

        // Items sharing the same header text get the same header id
        CRC32 crc32 = new CRC32();
        crc32.update(dateVal.getBytes());

        // CRC32 gives an unsigned 32-bit value inside a long, so the id is never negative; in SIZE
        // mode every row hashes the same label and the whole grid gets a single header.
        return crc32.getValue();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        DateHeaderHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sticky_header, parent, false);
            holder = new DateHeaderHolder(this);

            holder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (DateHeaderHolder) convertView.getTag();
        }

        Cursor cursor = (Cursor) getItem(position);
        long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
        // This label must be built exactly as in getHeaderId, or the shown text would not match
        // the grouping.
        String dateVal = "";

        if (sortMode == SortMode.DAY) {
            dateVal = DateFormatter.formatDayMonthYear(dateModified);
        } else if (sortMode == SortMode.MONTH) {
            dateVal = DateFormatter.formatMonthYear(dateModified);
        } else if (sortMode == SortMode.SIZE) {
            dateVal = mContext.getString(R.string.sort_by_size);
        }

        holder.titleView.setText(dateVal);

        return convertView;
    }
}
