/*
 * Asks for confirmation and, on OK, passes the EventData unchanged to the host activity's
 * EventDataListener. The EventData is kept under the "event_data" argument and read back in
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
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.EventDataListener;

public class DeleteAlbumItemsDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private EventData eventData;
    private EventDataListener listener;

    /**
     * The public no-argument constructor lets the framework recreate the fragment from its
     * arguments.
     */
    public DeleteAlbumItemsDialogFragment() {

    }

    public static DeleteAlbumItemsDialogFragment newInstance() {
        return new DeleteAlbumItemsDialogFragment();
    }

    public static void display(FragmentManager fragmentManager, EventData eventData) {
        DeleteAlbumItemsDialogFragment fragment = newInstance();
        fragment.setEventData(eventData);
        fragment.show(fragmentManager, "DeleteAlbumItemsDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments because a recreated fragment starts with the field unset.
        eventData = getArguments().getParcelable("event_data");
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.confirm_delete_album_items)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement EventDataListener; any cast failure becomes a
        // ClassCastException naming the activity.
        try {
            listener = (EventDataListener) activity;
        } catch (Exception ex) {
            throw new ClassCastException(activity.toString() + " must implement AlbumEventListener");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Nothing in the EventData is changed here, so its type and contents are whatever
                // the caller set.
                listener.onEventDataChanged(eventData);
                break;
        }
        dialog.dismiss();
    }

    public void setEventData(EventData eventData) {
        this.eventData = eventData;
        Bundle args = new Bundle();
        args.putParcelable("event_data", eventData);
        setArguments(args);
    }
}
