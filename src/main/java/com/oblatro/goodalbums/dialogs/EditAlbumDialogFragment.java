/*
 * Edits an existing album's title and location in the same layout the create dialog uses, filled
 * in from the album held in the "album_item" argument. As in the create dialog,
 * EditAlbumShowListener rewires OK after the dialog is shown, so saveAlbum runs without
 * AlertDialog's automatic dismiss. An empty title therefore leaves the dialog open with a red
 * prompt. A valid save changes the album object in place and reports it through
 * AlbumItemListener.onAlbumItemAdded.
 */
package com.oblatro.goodalbums.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.events.AlbumItemListener;

public class EditAlbumDialogFragment extends DialogFragment {
    private AlbumItem albumItem;
    private AlbumItemListener listener;

    public EditAlbumDialogFragment() {
        super();
    }

    public static EditAlbumDialogFragment newInstance() {
        return new EditAlbumDialogFragment();
    }

    public static void display(FragmentManager fragmentManager, AlbumItem albumItem) {
        EditAlbumDialogFragment fragment = newInstance();
        fragment.setAlbumItem(albumItem);
        fragment.show(fragmentManager, "EditAlbumDialogFragment");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AlbumItemListener; any cast failure becomes a
        // ClassCastException naming the activity.
        try {
            listener = (AlbumItemListener) activity;
        } catch (Exception ex) {
            throw new ClassCastException(activity.toString() + " must implement AlbumEventListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        albumItem = getArguments().getParcelable("album_item");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.createalbum_dialog_layout, null);

        EditText titleView = (EditText) view.findViewById(R.id.edit_album_title);
        EditText locationView = (EditText) view.findViewById(R.id.edit_album_location);

        // The fields are filled here, before the dialog is shown, so the user starts from the
        // current values.
        titleView.setText(albumItem.getTitle());
        locationView.setText(albumItem.getLocation());

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.action_edit_album)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        alertDialog.setOnShowListener(new EditAlbumShowListener(this, alertDialog));
        return alertDialog;
    }

    final void saveAlbum() {
        EditText titleView = (EditText) getDialog().findViewById(R.id.edit_album_title);
        EditText locationView = (EditText) getDialog().findViewById(R.id.edit_album_location);
        String title = titleView.getText().toString();
        String location = locationView.getText().toString();
        // Only a null or zero-length title is refused; a title of spaces passes this check.
        if (TextUtils.isEmpty(title)) {
            TextView albumTitle = (TextView) getDialog().findViewById(R.id.album_title);
            albumTitle.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            albumTitle.setText(R.string.enter_album_title);
            albumTitle.startAnimation(AnimationUtils.makeInChildBottomAnimation(getActivity()));
        } else {
            // The album read from the arguments is changed in place before it is handed to the
            // listener.
            albumItem.setTitle(title);
            albumItem.setLocation(location);
            // The host receives the same instance whose title and location were just set, and the
            // dialog closes only after that.
            listener.onAlbumItemAdded(albumItem);
            dismiss();
        }
    }

    public void setAlbumItem(AlbumItem albumItem) {
        this.albumItem = albumItem;
        Bundle args = new Bundle();
        args.putParcelable("album_item", albumItem);
        setArguments(args);
    }
}
