/*
 * Binds folder MediaItems to grid cells for FolderGridFragment. Each cell shows a square image
 * that Picasso loads from the item's URI, a video marker for video items, the display name and the
 * item count. Child views are looked up once per inflated cell and kept in a ViewHolder stored as
 * the cell's tag, so recycled cells skip the lookups.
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
import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.types.MediaType;
import com.oblatro.goodalbums.widgets.CheckableFrameLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

class MediaGridAdapter extends ArrayAdapter<MediaItem> {
    final FolderGridFragment fragment;

    public MediaGridAdapter(FolderGridFragment fragment, Context context, int resource, int textViewResourceId, List<MediaItem> objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated against parent without attaching, so the grid's layout parameters apply.
            // This layout, not the resource given to the constructor, is the one cells use.
            convertView = inflater.inflate(R.layout.grid_image_collection, parent, false);

            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(android.R.id.icon);
            holder.videoIcon = (ImageView) convertView.findViewById(android.R.id.icon1);
            holder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
            holder.subtitleView = (TextView) convertView.findViewById(android.R.id.text2);
            holder.countView = (TextView) convertView.findViewById(R.id.text3);
            holder.selectableLayout = (CheckableFrameLayout) convertView.findViewById(R.id.selectable_item);
            convertView.setTag(holder);
        } else {
            // A reused cell carries the holder that was stored when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        MediaItem item = getItem(position);
        Uri uri = Uri.parse(item.getUri());

        // Resized to grid_item_width on both sides and center-cropped, with a placeholder shown
        // until the image decodes.
        Picasso.with(fragment.getActivity())
                .load(uri)
                .placeholder(R.drawable.placeholder_image)
                .resizeDimen(R.dimen.grid_item_width, R.dimen.grid_item_width)
                .centerCrop()
                .into(holder.icon);

        // The marker's visibility is set on both branches because a recycled cell may still show
        // the marker from an earlier video item.
        if (item.getMediaType() == MediaType.VIDEOS) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        holder.titleView.setText(item.getDisplayName());
        // The concatenation hands setText a CharSequence, so the count shows as digits and is not
        // looked up as a resource id.
        holder.subtitleView.setText(item.getItemCount() + "");

        return convertView;
    }
}
