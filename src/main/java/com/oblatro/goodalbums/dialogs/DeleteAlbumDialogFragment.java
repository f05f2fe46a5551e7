/*
 * Confirms the deletion of one album and, on OK, reports it to the host activity through
 * AlbumItemListener.onAlbumItemRemoved. The album is read back from the "album_item" argument in
 * onCreateDialog; OK and Cancel both dismiss the dialog, and only OK notifies.
 */
package com.oblatro.goodalbums.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.events.AlbumItemListener;

public class DeleteAlbumDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private AlbumItem albumItem;
    private AlbumItemListener listener;

    /**
     * The public no-argument constructor lets the framework recreate the fragment, which then gets
     * its album back from the arguments.
     */
    public DeleteAlbumDialogFragment() {
    }

    public static DeleteAlbumDialogFragment newInstance() {
        return new DeleteAlbumDialogFragment();
    }

    public static void display(FragmentManager fragmentManager, AlbumItem albumItem) {
        DeleteAlbumDialogFragment fragment = newInstance();
        fragment.setAlbumItem(albumItem);
        fragment.show(fragmentManager, "DeleteAlbumDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments because a recreated fragment starts with the field unset.
        albumItem = getArguments().getParcelable("album_item");
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.confirm_delete_album)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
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

    /**
     * Must be called before show, because the album is kept in the arguments.
     */
    public void setAlbumItem(AlbumItem albumItem) {
        this.albumItem = albumItem;
        Bundle args = new Bundle();
        args.putParcelable("album_item", albumItem);
        setArguments(args);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The listener is set in onAttach, which runs before any click can arrive.
                listener.onAlbumItemRemoved(albumItem);
                break;
        }
        dialog.dismiss();
    }
}
