/*
 * Shows one media item as a zoomable image page inside a MediaSlideActivity pager, with share,
 * details and open-in-gallery menu actions. newInstance stores the page position in the arguments
 * and onCreate reads it back. onCreateView binds the image and overlay views, and
 * onActivityCreated asks the host activity for the MediaItem at that position and loads it with
 * Picasso. Tapping the image plays a video in an external viewer, or for a photo toggles the
 * activity's fullscreen mode.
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
import com.oblatro.goodalbums.logging.AppLogger;
import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.types.MediaType;
import com.squareup.picasso.Picasso;

import java.util.logging.Level;

public class MediaSlidePageFragment extends Fragment implements View.OnClickListener {

    private TouchImageView imageView;
    private ImageView overlayIcon;
    private MediaItem mediaItem;
    private int position;

    public static final Fragment newInstance(int position) {
        Fragment fragment = new MediaSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt("image_position_num", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle gives -1, which later skips loading the item.
        position = getArguments() != null ? getArguments().getInt("image_position_num") : -1;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.fragment_screen_slide_page, container, false);

        imageView = (TouchImageView) rootView.findViewById(R.id.image_view);
        // The fragment handles taps on the image itself; see onClick.
        imageView.setOnClickListener(this);
        overlayIcon = (ImageView) rootView.findViewById(R.id.video_overlay_icon);


        // Return the root view showing our page.
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sliding_page_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int action = item.getItemId();
        if (action == R.id.menu_item_share) {
            // Share falls through to the superclass result instead of returning true.
            startActivity(createShareIntent());
        } else if (action == R.id.action_media_details) {
            MediaDetailsDialogFragment.display(getFragmentManager(), mediaItem);
            return true;
        } else if (action == R.id.action_open_in_gallery) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The item's path becomes a file URI paired with the MIME type for its media type;
                // a failure to start the viewer is logged.
                intent.setDataAndType(Uri.parse("file://" + mediaItem.getPath()), MimeTypes.getMimeTypeForMediaType(mediaItem.getMediaType()));
                startActivity(intent);
            } catch (Exception e) {
                AppLogger.logException(Level.SEVERE, e);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private Intent createShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri url = Uri.parse("file://" + mediaItem.getPath());
        shareIntent.putExtra(Intent.EXTRA_STREAM, url);
        shareIntent.setType(MimeTypes.getMimeTypeForMediaType(mediaItem.getMediaType()));
        return shareIntent;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading needs a non-negative position and a MediaSlideActivity host, which supplies both
        // the item and the screen size.
        if (position >= 0 && (getActivity() instanceof MediaSlideActivity)) {
            mediaItem = ((MediaSlideActivity) getActivity()).getMediaItem(position);
            Uri itemUri = Uri.parse(mediaItem.getUri());
            Picasso.with(getActivity())
                    .load(itemUri)
                    .resize(MediaSlideActivity.screenSize.x, MediaSlideActivity.screenSize.y)
                    .centerInside()
                    .into(imageView);
            // Only videos show the play overlay; for photos it keeps the visibility set in the
            // layout.
            if (mediaItem.getMediaType() == MediaType.VIDEOS){
                overlayIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        if (mediaItem.getMediaType() == MediaType.VIDEOS){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + mediaItem.getPath()), "video/*");
            startActivity(intent);
        } else {
            ((MediaSlideActivity) getActivity()).toggleFullscreen();
        }
    }
}
