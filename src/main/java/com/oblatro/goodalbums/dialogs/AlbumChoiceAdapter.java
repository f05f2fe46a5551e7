/*
 * Binds album rows for a single-choice list: row 0 shows a fixed add icon, other rows load a
 * thumbnail through Picasso, and each row's check mark comes from one stored position.
 * ChooseAlbumDialogFragment builds the adapter with its create-new entry at index 0, updates the
 * position from its click handler and reads the chosen album back through getSelectedAlbum.
 */
package com.oblatro.goodalbums.dialogs;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.domains.AlbumItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AlbumChoiceAdapter extends ArrayAdapter<AlbumItem> {

    /**
     * Starts at ListView.INVALID_POSITION (-1), so no row is checked until setSelectedPosition is
     * called.
     */
    private int selectedPosition = ListView.INVALID_POSITION;
    /**
     * Used only to get the activity that Picasso loads images for.
     */
    final ChooseAlbumDialogFragment fragment;

    public AlbumChoiceAdapter(final ChooseAlbumDialogFragment fragment,
                              Context context,
                              int resource,
                              int textViewResourceId,
                              List<AlbumItem> objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View listItem;
        if (convertView == null) {
            listItem = LayoutInflater.from(getContext()).inflate(R.layout.single_choice_list_item_layout, null);
        } else {
            listItem = convertView;
        }
        final CheckedTextView title = (CheckedTextView) listItem.findViewById(R.id.item_title);
        final ImageView icon = (ImageView) listItem.findViewById(R.id.item_icon);
        final AlbumItem albumItem = this.getItem(position);

        title.setText(albumItem.getTitle());
        // Both branches set the icon, and row 0 cancels a pending load, so a recycled row never
        // keeps the previous row's image.
        if (position == 0) {
            Picasso.with(fragment.getActivity()).cancelRequest(icon);
            icon.setImageResource(R.drawable.ic_action_content_add);
        } else {
            //Set thumbnail
            final Uri thumbnailUri = Uri.parse(albumItem.getThumbnailUrl());
            Picasso.with(fragment.getActivity()).load(thumbnailUri)
                    .resizeDimen(R.dimen.list_item_thumbnail_size, R.dimen.list_item_thumbnail_size)
                    .placeholder(R.drawable.ic_action_image_photo_library)
                    .centerCrop()
                    .into(icon);
        }
        // Set on every bind, so a recycled row drops a stale check mark; with selectedPosition 3,
        // only row 3 is checked.
        title.setChecked(position == selectedPosition);
        return listItem;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    /**
     * Call only after a row has been selected; the initial -1 is not a list index for getItem.
     */
    public AlbumItem getSelectedAlbum() {
        return getItem(selectedPosition);
    }
}
