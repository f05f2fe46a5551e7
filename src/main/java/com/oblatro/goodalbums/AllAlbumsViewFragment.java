/*
 * Shows the media of every album in a grid with sticky headers. onAttach requires the host
 * activity to implement AlbumItemListener, and onActivityCreated builds an AlbumAdapter and starts
 * loader 0. Each finished load resets the adapter and then swaps in the new cursor. A click on a
 * photo opens AlbumSlideActivity with the row position and the ALBUM_ASC order, and any other type
 * goes to an external video viewer. A click on a header looks up that album and shows its details
 * dialog.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oblatro.goodalbums.adapters.AlbumAdapter;
import com.oblatro.goodalbums.adapters.AlbumHolder;
import com.oblatro.goodalbums.adapters.StickyBaseAdapter;
import com.oblatro.goodalbums.dialogs.AlbumDetailsDialogFragment;
import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.events.AlbumItemListener;
import com.oblatro.goodalbums.logging.AppLogger;
import com.oblatro.goodalbums.provider.MediaStoreHelper;
import com.oblatro.goodalbums.provider.SortOrder;
import com.oblatro.goodalbums.types.MediaType;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;
import java.util.logging.Level;

public class AllAlbumsViewFragment extends Fragment
        implements
        LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener,
        StickyGridHeadersGridView.OnHeaderClickListener {

    private GridView gridView;
    /**
     * The adapter is static, so every instance of this class shares it and uses the one built by
     * the latest onActivityCreated.
     */
    private static StickyBaseAdapter adapter;
    /**
     * The host activity, cast to the listener interface in onAttach.
     */
    private AlbumItemListener callbacks;

    public AllAlbumsViewFragment() {
    }

    public static AllAlbumsViewFragment newInstance() {
        return new AllAlbumsViewFragment();
    }

    public static void show(int containerViewResId,
                            FragmentManager fragMan) {
        FragmentTransaction fragTran = fragMan.beginTransaction();
        // replace removes any fragment already in the container; the transaction is not put on the
        // back stack.
        fragTran.replace(containerViewResId, newInstance(), "AllAlbumsViewFragment");
        fragTran.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host that does not implement AlbumItemListener fails when attached, with a
            // ClassCastException carrying the host's name.
            callbacks = (AlbumItemListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AllAlbumsViewFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_sticky_grid, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Column names from MediaStore to map into views
        String[] colName = new String[]{BaseColumns._ID,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.DATA};

        // Views in layout to display these columns
        int[] viewIds = new int[]{0, 0, 0};

        // Create an empty adapter we will use to display the loaded data.
        adapter = new AlbumAdapter(getActivity(),
                R.layout.grid_image_item, null,
                colName, viewIds, 0);
        // The next line casts this view to StickyGridHeadersGridView, so the layout's asset_grid
        // view must be of that type.
        gridView = (GridView) getView().findViewById(R.id.asset_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        ((StickyGridHeadersGridView) gridView).setOnHeaderClickListener(this);

        // Prepare the loader. Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, new Bundle(), this).forceLoad();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        // The arguments are ignored. The query always uses album id -1, sorted by album so that
        // each album's media stand together and positions match the slide's ALBUM_ASC.
        return MediaStoreHelper.getMediaStoreCursorLoader(getActivity(), -1L, SortOrder.ALBUM_ASC);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // reset runs before swapCursor on every load, so each new cursor is bound to an adapter
        // that reset has just cleared.
        adapter.reset();
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter is null only if onActivityCreated has not run.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // The grid position is the row in the album-sorted cursor.
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        int type = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
        // Any code that does not map to PHOTOS takes the video branch.
        MediaType mediaType = MediaType.fromCode(type);
        if (mediaType == MediaType.PHOTOS) {
            Intent intent = new Intent(getActivity(), AlbumSlideActivity.class);
            // Unlike the album exhibit, this sends no album id; the receiver gets only the
            // position and the sort order.
            intent.putExtra("image_position_num", position);
            intent.putExtra("sort_pref", SortOrder.ALBUM_ASC);
            startActivity(intent);
        } else {
            // If the viewer fails to start, the exception is logged at SEVERE and the click does
            // nothing.
            try {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                startActivity(intent);
            } catch (Exception ex) {
                AppLogger.logExceptionWithContext(getActivity(), Level.SEVERE, ex);
            }
        }
    }

    @Override
    public void onHeaderClick(AdapterView<?> parent, View view, long id) {
        // The header view's tag must be an AlbumHolder. When the lookup finds no albums no dialog
        // opens; otherwise only the first match is shown.
        AlbumHolder albumHolder = (AlbumHolder) view.getTag();
        List<AlbumItem> albumItems = MediaStoreHelper.getAlbumItems(getActivity().getContentResolver(), albumHolder.albumId);
        if (!albumItems.isEmpty()) {
            AlbumDetailsDialogFragment.display(getFragmentManager(), albumItems.get(0));
        }
    }
}
