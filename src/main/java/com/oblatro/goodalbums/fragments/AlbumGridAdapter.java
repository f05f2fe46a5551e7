/*
 * Binds album items to grid cells, each showing a thumbnail, a video badge, the title, the item
 * count and the formatted size. Cells are inflated from one layout and reused through an
 * AlbumGridViewHolder stored as the cell's tag, so findViewById runs only when a new cell is
 * created. Thumbnails load asynchronously through Picasso, using the owning fragment's activity.
 */
package com.oblatro.goodalbums.fragments;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.billing.FormatUtils;
import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.types.MediaType;
import com.oblatro.goodalbums.widgets.CheckableFrameLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

class AlbumGridAdapter extends ArrayAdapter<AlbumItem> {
    /**
     * Supplies the activity that Picasso uses each time a cell is bound.
     */
    final AlbumGridFragment fragment;

    public AlbumGridAdapter(AlbumGridFragment fragment, Context context, int resourceId,
                            int textViewResourceId, List objects) {
        super(context, resourceId, textViewResourceId, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, final View view, ViewGroup parent) {
        AlbumGridViewHolder holder;
        View cellView = view;
        // A null view means there is no recycled cell to reuse. The holder is built once here, and
        // later binds fetch it through getTag.
        if (cellView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            cellView = inflater.inflate(R.layout.grid_image_collection, parent, false);
            holder = new AlbumGridViewHolder(this);
            holder.thumbnail = (ImageView) cellView.findViewById(android.R.id.icon);
            holder.mediaTypeBadge = (ImageView) cellView.findViewById(android.R.id.icon1);
            holder.titleView = (TextView) cellView.findViewById(android.R.id.text1);
            holder.countView = (TextView) cellView.findViewById(android.R.id.text2);
            holder.sizeView = (TextView) cellView.findViewById(R.id.text3);
            holder.selectionFrame = (CheckableFrameLayout) cellView.findViewById(R.id.selectable_item);
            cellView.setTag(holder);
        } else {
            holder = (AlbumGridViewHolder) cellView.getTag();
        }

        AlbumItem item = getItem(position);
        Uri uri = Uri.parse(item.getThumbnailUrl());
        // Picasso shows a placeholder first. It then loads the thumbnail resized to a
        // grid_item_width square and center-cropped to fill it.
        Picasso.with(fragment.getActivity())
                .load(uri)
                .placeholder(R.drawable.placeholder_image)
                .resizeDimen(R.dimen.grid_item_width, R.dimen.grid_item_width)
                .centerCrop()
                .into(holder.thumbnail);

        // Visibility is set in both branches because a recycled cell may still show the badge from
        // the video album it last displayed.
        if (item.getMediaType() == MediaType.VIDEOS) {
            holder.mediaTypeBadge.setVisibility(View.VISIBLE);
        } else {
            holder.mediaTypeBadge.setVisibility(View.GONE);
        }

        holder.titleView.setText(item.getTitle());
        // Concatenating with an empty string turns the count into text for setText.
        holder.countView.setText("" + item.getCount());
        holder.sizeView.setText(FormatUtils.formatSize(item.getSize()));
        return cellView;
    }
}
