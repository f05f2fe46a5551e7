/*
 * Shows an album's title, location, item count and creation date in an alert dialog with OK, Edit
 * and Delete buttons. The album travels in the fragment arguments under "album", put there by
 * setAlbum before show, and onCreateDialog reads it back so the dialog can be rebuilt when the
 * fragment is recreated. Edit opens EditAlbumDialogFragment and Delete opens
 * DeleteAlbumDialogFragment with the same album, and every button then dismisses this dialog.
 */
package com.oblatro.goodalbums.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.billing.FormatUtils;
import com.oblatro.goodalbums.domains.AlbumItem;

public class AlbumDetailsDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private AlbumItem album;

    public static AlbumDetailsDialogFragment newInstance() {
        return new AlbumDetailsDialogFragment();
    }

    /**
     * setAlbum has to run before show, so the arguments exist by the time onCreateDialog runs.
     */
    public static void display(FragmentManager fragmentManager, AlbumItem album) {
        AlbumDetailsDialogFragment fragment = newInstance();
        fragment.setAlbum(album);
        fragment.show(fragmentManager, "AlbumDetailsDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments rather than the field, since a recreated fragment starts with
        // the field unset.
        album = getArguments().getParcelable("album");
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.album_details_dialog_layout, null);
        ((TextView) view.findViewById(R.id.details_album_title)).setText(album.getTitle());
        ((TextView) view.findViewById(R.id.details_album_location)).setText(album.getLocation());
        ((TextView) view.findViewById(R.id.details_album_count)).setText(album.getCount() + "");
        ((TextView) view.findViewById(R.id.details_date)).setText(FormatUtils.formatDateTime(album.getCreatedDate()));

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.album_details)
                .setView(view)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(R.string.edit, this)
                .setNeutralButton(R.string.delete, this)
                .create();
    }

    public void setAlbum(AlbumItem album) {
        this.album = album;
        Bundle args = new Bundle();
        args.putParcelable("album", album);
        setArguments(args);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK has no case here and only reaches the dismiss below.
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                DeleteAlbumDialogFragment.display(getFragmentManager(), album);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                EditAlbumDialogFragment.display(getFragmentManager(), album);
                break;
        }
        dialog.dismiss();
    }
}
