/*
 * Binds AlbumItem rows for a list owned by an AlbumSliderFragment: each row shows a title, a
 * count, and either a thumbnail loaded with Picasso from the item's URI or a fixed album icon when
 * there is no URI. A row view passed in by the list is reused, and its child views are looked up
 * again on every bind.
 */
package com.oblatro.goodalbums.fragments;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.domains.AlbumItem;
import com.squareup.picasso.Picasso;

import java.util.List;

class AlbumListAdapter extends ArrayAdapter<AlbumItem> {
    /**
     * Used only to get the activity that Picasso receives as its context.
     */
    final AlbumSliderFragment fragment;

    public AlbumListAdapter(AlbumSliderFragment fragment, Context context, int resource, int textViewResourceId, List<AlbumItem> objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so layout parameters from the list are not applied to the
            // new row's root view.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.album_list_item_layout, null);
        }

        AlbumItem item = getItem(position);

        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.item_thumbnail);
        ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
        TextView title = (TextView) convertView.findViewById(R.id.item_title);
        TextView count = (TextView) convertView.findViewById(R.id.item_count);

        // A null or empty thumbnail URI falls back to the album icon; otherwise the URI is
        // loaded as a content URI.
        if (TextUtils.isEmpty(item.getThumbnailUrl())) {
            icon.setImageResource(R.drawable.ic_action_album);
            icon.setVisibility(View.VISIBLE);
            thumbnail.setVisibility(View.GONE);
        } else {
            // Both views get their visibility on every bind because a reused row may still carry
            // the visibility from the item it showed before.
            thumbnail.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            // Scales to the thumbnail size on both sides and center-crops, showing the album icon
            // until the image is decoded.
            Picasso.with(fragment.getActivity())
                    .load(Uri.parse(item.getThumbnailUrl()))
                    .resizeDimen(R.dimen.list_item_thumbnail_size, R.dimen.list_item_thumbnail_size)
                    .placeholder(R.drawable.ic_action_album)
                    .centerCrop()
                    .into(thumbnail);
        }

        title.setText(item.getTitle());
        // The string concatenation hands setText a CharSequence, so a numeric count is shown as
        // digits instead of being treated as a string resource id.
        count.setText(item.getCount() + "");

        return convertView;
    }
}
