/*
 * Shows the navigation drawer's three sections (albums, timeline, folders) as a single-choice list
 * and reports taps to the host activity. showInContainer creates the fragment with the selected
 * section in its arguments. onActivityCreated builds the rows, installs DrawerListAdapter and
 * checks the row for that section. onListItemClick hands the tapped DrawerItem to the activity,
 * which must implement DrawerSelectionListener.
 */
package com.oblatro.goodalbums.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.types.DrawerSection;

import java.util.LinkedList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link DrawerSelectionListener}
 * interface.
 */
public class DrawerFragment extends ListFragment {

    public static final String defaultSelectionName = DrawerSection.ALBUMS.name();

    public static DrawerFragment newInstance() {
        DrawerFragment fragment = new DrawerFragment();
        return fragment;
    }

    /**
     * Replaces whatever is in containerId with a new drawer tagged DrawerFragment and stores the
     * section under selection_type. onActivityCreated reads that argument back, so a drawer
     * created any other way must be given it too, or reading it there throws.
     */
    public static void showInContainer(int containerId, DrawerSection selected, FragmentManager manager) {
        final FragmentTransaction ft = manager.beginTransaction();
        DrawerFragment fragment = DrawerFragment.newInstance();

        Bundle args = new Bundle();
        args.putSerializable("selection_type", selected);
        fragment.setArguments(args);

        ft.replace(containerId, fragment, "DrawerFragment");
        // commit does not add the fragment immediately; it is added when the manager runs its
        // pending transactions.
        ft.commit();
    }

    private DrawerSelectionListener listener;
    private DrawerSection selectionType;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DrawerFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (DrawerSelectionListener) activity;
        } catch (Exception e) {
            // Any failure of the cast is reported as a ClassCastException that names the activity.
            throw new ClassCastException(activity.toString()
                    + " must implement DrawerSelectionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<DrawerItem> items = createItems();
        setListAdapter(new DrawerListAdapter(this, getActivity(), R.layout.drawer_list_item, android.R.id.text1, items));

        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        selectionType = (DrawerSection) getArguments().getSerializable("selection_type");

        // getCode is used as the row position, so each section's code must equal its index in
        // createItems (albums first, then timeline, then folders) for the right row to be checked.
        getListView().setItemChecked(selectionType.getCode(), true);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        DrawerItem item = (DrawerItem) getListAdapter().getItem(position);
        listener.onDrawerItemSelected(item);
    }

    /**
     * The order here fixes the row positions. The titles passed here are not displayed, because
     * DrawerListAdapter shows each section's title resource instead.
     */
    private List<DrawerItem> createItems() {
        List<DrawerItem> drawerItems = new LinkedList<>();
        DrawerItem item;

        item = new DrawerItem(DrawerSection.ALBUMS, "", R.drawable.ic_action_image_photo_library);
        drawerItems.add(item);

        item = new DrawerItem(DrawerSection.TIMELINE, "", R.drawable.ic_action_action_history);
        drawerItems.add(item);

        item = new DrawerItem(DrawerSection.FOLDERS, "", R.drawable.ic_action_file_folder);
        drawerItems.add(item);

        return drawerItems;
    }
}
