/*
 * Shows one media item as a page of the slide pager. newInstance stores the page position in the
 * fragment arguments, and onCreate reads it back, using -1 when there are no arguments.
 * onActivityCreated asks the hosting AlbumSlideActivity for the MediaItem at that position and
 * loads it with Picasso, scaled to fit the screen. The options menu, which hides share and
 * open-in-gallery in safe view, and the image tap both use mediaItem, which is set only in
 * onActivityCreated.
 */
package com.oblatro.goodalbums;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ortiz.touch.TouchImageView;
import com.oblatro.goodalbums.billing.MimeTypes;
import com.oblatro.goodalbums.dialogs.MediaDetailsDialogFragment;
import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.types.MediaType;
import com.squareup.picasso.Picasso;

/**
 * Image slide fragment. Includes controls to navigate.
 */
public class AlbumSlidePageFragment extends Fragment implements View.OnClickListener {

    /**
     * Index into the host activity's media list, or -1 when the fragment was created without
     * arguments.
     */
    private int position;
    private TouchImageView imageView;
    private ImageView videoOverlayIcon;
    private MediaItem mediaItem;

    public AlbumSlidePageFragment() {
    }

    /**
     * The position goes into the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static final Fragment newInstance(int position) {
        AlbumSlidePageFragment f = new AlbumSlidePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("image_position_num", position);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the arguments
        position = getArguments() != null ? getArguments().getInt("image_position_num") : -1;
        // Turning on the options menu makes Android call onCreateOptionsMenu and
        // onPrepareOptionsMenu for this page.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_screen_slide_page,
                container, false);
        imageView = (TouchImageView) rootView.findViewById(R.id.image_view);
        imageView.setOnClickListener(this);
        videoOverlayIcon = (ImageView) rootView.findViewById(R.id.video_overlay_icon);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.sliding_page_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private Intent createShareIntent() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mediaItem.getPath()));
        share.setType(MimeTypes.getMimeTypeForMediaType(mediaItem.getMediaType()));
        return share;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Share and open-in-gallery return whatever the super call returns; only the details item
        // returns true directly.
        if (id == R.id.menu_item_share) {
            startActivity(createShareIntent());
        } else if (id == R.id.action_media_details) {
            MediaDetailsDialogFragment.display(getFragmentManager(), mediaItem);
            return true;
        } else if (id == R.id.action_open_in_gallery) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + mediaItem.getPath()),
                    MimeTypes.getMimeTypeForMediaType(mediaItem.getMediaType()));
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Casts the host to AlbumSlideActivity. In safe view it hides the two items that pass the
        // file path to other apps, which leaves only details.
        if (((AlbumSlideActivity) getActivity()).isSafeView()) {
            menu.findItem(R.id.menu_item_share).setVisible(false);
            menu.findItem(R.id.action_open_in_gallery).setVisible(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A negative position, or a host of another type, skips loading, so the image stays empty
        // and mediaItem stays null.
        if (position >= 0 && getActivity() instanceof AlbumSlideActivity) {
            mediaItem = ((AlbumSlideActivity) getActivity()).getMediaItem(position);
            Uri imageUri = Uri.parse(mediaItem.getUri());
            // resize followed by centerInside fits the image within the screen while keeping its
            // aspect ratio: 4000x3000 on a 1080x1920 screen becomes 1080x810.
            Picasso.with(getActivity())
                    .load(imageUri)
                    .resize(AlbumSlideActivity.screenSize.x, AlbumSlideActivity.screenSize.y)
                    .centerInside()
                    .into(imageView);
            // The overlay is made visible only for videos; other items keep the layout's own
            // visibility.
            if (mediaItem.getMediaType() == MediaType.VIDEOS) {
                videoOverlayIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mediaItem.getMediaType() == MediaType.VIDEOS) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + mediaItem.getPath()), "video/*");
            startActivity(intent);
        } else {
            ((AlbumSlideActivity) getActivity()).toggleFullscreen();
        }
    }
}
