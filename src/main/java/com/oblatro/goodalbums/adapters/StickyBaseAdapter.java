/*
 * Base for the sticky-header grid adapters: it joins MediaGridAdapter's thumbnail and selection
 * handling with the header-id and header-view contract that subclasses implement, passing their
 * browse mode through.
 */
package com.oblatro.goodalbums.adapters;

import android.content.Context;
import android.database.Cursor;

import com.oblatro.goodalbums.types.BrowseMode;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

public abstract class StickyBaseAdapter extends MediaGridAdapter implements StickyGridHeadersSimpleAdapter {
    public StickyBaseAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, BrowseMode viewMode) {
        super(context, layout, c, from, to, flags, viewMode);
    }

    public void reset() {
    }
}
