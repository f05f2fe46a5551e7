/*
 * Lets the user pick a destination album for an EventData, listing every album from
 * MediaStoreHelper behind a synthetic create-new entry at index 0. Row taps and button presses all
 * arrive in one onClick: a row tap stores its index in AlbumChoiceAdapter and enables OK, which
 * ChooseAlbumShowListener disables when the dialog is shown. On OK, index 0 hands the EventData on
 * to CreateAlbumDialogFragment; any other index sets that album as the destination and reports it
 * to the host activity through EventDataListener. The EventData is kept in the arguments under
 * "event_data", so setEventData has to run before show.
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
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.AlbumOperation;
import com.oblatro.goodalbums.events.EventDataListener;
import com.oblatro.goodalbums.provider.MediaStoreHelper;

import java.util.List;

public class ChooseAlbumDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private AlbumChoiceAdapter choiceAdapter;
    private EventDataListener listener;
    private EventData eventData;

    public ChooseAlbumDialogFragment() {
        super();
    }

    public static ChooseAlbumDialogFragment newInstance() {
        return new ChooseAlbumDialogFragment();
    }

    public static void display(FragmentManager fragmentManager, EventData eventData) {
        ChooseAlbumDialogFragment fragment = newInstance();
        fragment.setEventData(eventData);
        fragment.show(fragmentManager, "ChooseAlbumDialogFragment");
    }

    @Override
    public void onAttach(final Activity activity) {
        try {
            // The host activity must implement EventDataListener; otherwise attaching fails with a
            // ClassCastException naming the activity.
            listener = (EventDataListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement AlbumEventListener");
        }
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        eventData = getArguments().getParcelable("event_data");
        List<AlbumItem> albumItems = MediaStoreHelper.getAllAlbumItems(getActivity().getContentResolver());

        AlbumItem newAlbumItem = new AlbumItem();
        newAlbumItem.setIconRes(R.drawable.ic_action_content_add);
        newAlbumItem.setTitle(getString(R.string.create_new_album));
        // Inserting at 0 shifts every real album down by one, which is why position 0 means
        // "create new" both in the adapter and in onClick.
        albumItems.add(0, newAlbumItem);
        choiceAdapter = new AlbumChoiceAdapter(this, getActivity(), R.layout.single_choice_list_item_layout, R.id.item_title, albumItems);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_to_album)
                .setSingleChoiceItems(choiceAdapter, -1, this)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
        alertDialog.setOnShowListener(new ChooseAlbumShowListener(this));
        return alertDialog;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.cancel();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // OK is enabled only after a row tap, so the stored position is a real index by
                // now.
                if (choiceAdapter.getSelectedPosition() == 0) {
                    CreateAlbumDialogFragment.display(getFragmentManager(), eventData);
                } else {
                    eventData.setDestAlbumItem(choiceAdapter.getSelectedAlbum());
                    // MEDIA_ITEMS_SELECTED becomes COPY_TO_ALBUM; any other event type is passed
                    // on unchanged.
                    if (eventData.getEventType() == AlbumOperation.MEDIA_ITEMS_SELECTED) {
                        eventData.setEventType(AlbumOperation.COPY_TO_ALBUM);
                    }
                    listener.onEventDataChanged(this.eventData);
                }
                dialog.dismiss();
                break;
            // Row taps arrive with which set to the row index (0 or more), while the button
            // constants are negative, so only row taps reach this branch.
            default:
                choiceAdapter.setSelectedPosition(which);
                // Redraws the rows so the check mark moves to the newly tapped one.
                choiceAdapter.notifyDataSetChanged();

                final AlertDialog dlg = (AlertDialog) getDialog();
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    public void setEventData(EventData eventData) {
        this.eventData = eventData;
        Bundle args = new Bundle();
        args.putParcelable("event_data", eventData);
        setArguments(args);
    }
}
