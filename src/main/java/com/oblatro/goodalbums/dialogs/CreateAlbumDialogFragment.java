/*
 * Asks for a new album's title and location, builds an AlbumItem from them, sets it as the
 * EventData's destination and reports that to the host activity. OK is built with a null listener
 * and is rewired by CreateAlbumShowListener once the dialog is shown, so a click runs saveAlbum
 * through CreateAlbumClickListener without AlertDialog's automatic dismiss. As a result, the
 * dialog stays open on an empty title and shows a red prompt instead. The EventData travels in the
 * arguments under "event_data", set by setEventData before show.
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
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.AlbumOperation;
import com.oblatro.goodalbums.events.EventDataListener;
import com.oblatro.goodalbums.types.MediaType;

public class CreateAlbumDialogFragment extends DialogFragment {
    private EventDataListener listener;
    private EventData eventData;

    public CreateAlbumDialogFragment() {
        super();
    }

    public static CreateAlbumDialogFragment newInstance() {
        return new CreateAlbumDialogFragment();
    }

    public static void display(FragmentManager fragmentManager, EventData eventData) {
        CreateAlbumDialogFragment fragment = newInstance();
        fragment.setEventData(eventData);
        fragment.show(fragmentManager, "CreateAlbumDialogFragment");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement EventDataListener; any cast failure is rethrown as
            // a ClassCastException naming the activity.
            listener = (EventDataListener) activity;
        } catch (Exception ex) {
            throw new ClassCastException(activity.toString() + " must implement AlbumEventListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        eventData = getArguments().getParcelable("event_data");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.createalbum_dialog_layout, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.create_new_album)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        alertDialog.setOnShowListener(new CreateAlbumShowListener(this, alertDialog));
        return alertDialog;
    }

    final void saveAlbum() {
        // Views are looked up in the live dialog, so saveAlbum works only while the dialog is
        // shown.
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
            // now is read once, so both time-based constructor arguments get the same value.
            long now = System.currentTimeMillis();
            AlbumItem albumItem = new AlbumItem(now, title, location, R.drawable.ic_action_album, MediaType.ALL, 0, now, 0L);
            eventData.setDestAlbumItem(albumItem);
            // The same conversion as in ChooseAlbumDialogFragment: MEDIA_ITEMS_SELECTED becomes
            // COPY_TO_ALBUM.
            if (eventData.getEventType() == AlbumOperation.MEDIA_ITEMS_SELECTED) {
                eventData.setEventType(AlbumOperation.COPY_TO_ALBUM);
            }
            listener.onEventDataChanged(eventData);
            // The dialog closes only on a successful save, because OK no longer dismisses it by
            // itself.
            dismiss();
        }
    }

    public void setEventData(EventData eventData) {
        this.eventData = eventData;
        Bundle args = new Bundle();
        args.putParcelable("event_data", eventData);
        setArguments(args);
    }
}
