/*
 * Cursor-backed grid adapter that draws media thumbnails and tracks a multi-selection. Selection
 * is kept as two parallel sets, grid positions and media ids, plus an optional running byte total,
 * and selectPosition and deselectPosition are the methods that update all three together;
 * toggleSelection and selectRange build on them. getView reads the position set to check each
 * cell, and the browse mode decides which column holds the media id.
 */
package com.oblatro.goodalbums.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.billing.FormatUtils;
import com.oblatro.goodalbums.media.MediaQuery;
import com.oblatro.goodalbums.types.BrowseMode;
import com.oblatro.goodalbums.types.MediaType;
import com.oblatro.goodalbums.widgets.CheckableFrameLayout;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MediaGridAdapter extends SimpleCursorAdapter {

    /**
     * Backed by ConcurrentHashMap, so single adds, removes and lookups are thread-safe and
     * iterating does not throw ConcurrentModificationException.
     */
    private Set<Long> selectedMediaIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    private Set<Integer> selectedPositions = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());

    private BrowseMode viewMode;

    private boolean showSize = false;

    /**
     * Sum of "_size" over selected positions, changed only while showSize is true; sizes of items
     * selected before showSize was turned on are not included.
     */
    private long selectedSize = 0;

    /**
     * Start of a pending range selection; -1 means none is pending.
     */
    int anchorPosition = -1;

    public MediaGridAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,
                            BrowseMode mode) {
        super(context, layout, c, from, to, flags);
        viewMode = mode;
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    /**
     * The row position doubles as the item id, so an id names a slot in the grid rather than a
     * media item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaItemHolder holder;
        // Views are inflated once and given a holder caching their child views; recycled views
        // take the holder from their tag, so every field below is set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_image_item, parent, false);
            holder = new MediaItemHolder(this);

            holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_thumbnail);
            holder.videoOverlay = (ImageView) convertView.findViewById(R.id.video_overlay_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            holder.sizeView = (TextView) convertView.findViewById(R.id.item_size);
            holder.checkableLayout = (CheckableFrameLayout) convertView.findViewById(R.id.selectable_item);

            convertView.setTag(holder);
        } else {
            holder = (MediaItemHolder) convertView.getTag();
        }

        Cursor cursor = (Cursor) getItem(position);

        // Album rows carry the media id in "media_id", other browse modes in "_id"; getMediaId
        // applies the same rule.
        long mediaId = cursor.getLong(cursor.getColumnIndex(viewMode == BrowseMode.ALBUM ? "media_id" : "_id"));
        MediaType mediaType = MediaType.fromCode(cursor.getInt(cursor.getColumnIndex("media_type")));

        Uri thumbUri = MediaQuery.buildTypeUri(mediaType, String.valueOf(mediaId));

        ImageView thumbnailImageView = holder.thumbnail;

        // Compared by identity with Uri.EMPTY; when the built URI is that constant the placeholder
        // drawable is set directly instead of loading through Picasso.
        if (thumbUri != Uri.EMPTY) {
            thumbnailImageView.setVisibility(View.VISIBLE);
            // Picasso scales to the grid cell dimensions and center-crops, showing the placeholder
            // until the image arrives.
            Picasso.with(mContext)
                    .load(thumbUri)
                    .resizeDimen(R.dimen.grid_item_width, R.dimen.grid_item_height)
                    .placeholder(R.drawable.placeholder_image)
                    .centerCrop()
                    .into(thumbnailImageView);
        } else {
            Drawable placeHolderDrawable = mContext.getResources().getDrawable(R.drawable.placeholder_image);
            thumbnailImageView.setImageDrawable(placeHolderDrawable);
        }

        String videoTitle = cursor.getString(cursor.getColumnIndex("title"));
        holder.titleView.setText(videoTitle);

        // Only videos show the title and play overlay; both are hidden otherwise so a recycled
        // cell does not keep them.
        if (mediaType == MediaType.VIDEOS) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.videoOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
            holder.videoOverlay.setVisibility(View.GONE);
        }

        if (isShowSize()) {
            holder.sizeView.setVisibility(View.VISIBLE);
            long size = cursor.getLong(cursor.getColumnIndex("_size"));
            holder.sizeView.setText(FormatUtils.formatSize(size));
        } else {
            holder.sizeView.setVisibility(View.GONE);
        }

        // Checked state comes only from the position set, so a selection change needs
        // notifyDataSetChanged to redraw.
        holder.checkableLayout.setChecked(selectedPositions.contains(position));

        return convertView;
    }

    /**
     * Flips one position's membership and redraws the grid; selectPosition and deselectPosition do
     * not notify by themselves.
     */
    public void toggleSelection(int position) {
        if (!selectedPositions.contains(position)) {
            selectPosition(position);
        } else {
            deselectPosition(position);
        }

        notifyDataSetChanged();
    }

    public long getMediaId(final int position) {
        Cursor cursor = (Cursor) getItem(position);

        return viewMode == BrowseMode.ALBUM
                ? cursor.getLong(cursor.getColumnIndex("media_id"))
                : cursor.getLong(cursor.getColumnIndex("_id"));
    }

    public long getMediaSize(final int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getLong(cursor.getColumnIndex("_size"));
    }

    public Set<Long> getSelectedMediaIds() {
        return selectedMediaIds;
    }

    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void selectPosition(int position) {
        // A range can start at a position already selected; it is not counted twice.
        if (!selectedPositions.add(position)) {
            return;
        }
        long mediaId = getMediaId(position);
        selectedMediaIds.add(mediaId);

        // Example: selecting positions with sizes 100 and 250 while showSize is on leaves
        // selectedSize at 350.
        if (isShowSize()) {
            selectedSize += getMediaSize(position);
        }
    }

    /**
     * Expects a selected position: the media id and size are removed without checking whether the
     * position was in the set.
     */
    public void deselectPosition(int position) {
        selectedPositions.remove(position);

        long mediaId = getMediaId(position);
        selectedMediaIds.remove(mediaId);

        if (isShowSize()) {
            selectedSize -= getMediaSize(position);
        }
    }

    public void clearAnchor() {
        anchorPosition = -1;
    }

    public boolean hasAnchor() {
        return anchorPosition >= 0;
    }

    // The first call sets the anchor; the next one selects the positions between the anchor and the given one
    public void selectRange(int position) {
        if (anchorPosition < 0) {
            anchorPosition = position;
        } else {
            // Anchor 2, position 5 selects 2, 3 and 4, anchor included and end excluded; anchor 5,
            // position 2 selects 3 and 4, both ends excluded; neither loop selects the given
            // position itself.
            if (anchorPosition < position) {
                for (int i = anchorPosition; i < position; i++) {
                    selectPosition(i);
                }
            } else if (anchorPosition > position) {
                for (int i = position + 1; i < anchorPosition; i++) {
                    selectPosition(i);
                }
            }

            // The anchor is cleared after every second call, even when both positions are equal
            // and nothing is selected.
            anchorPosition = -1;
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public boolean isShowSize() {
        return showSize;
    }

    public void setShowSize(boolean showSize) {
        this.showSize = showSize;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    /**
     * Changes the running total without touching either selection set.
     */
    public void setSelectedSize(long selectedSize) {
        this.selectedSize = selectedSize;
    }
}
