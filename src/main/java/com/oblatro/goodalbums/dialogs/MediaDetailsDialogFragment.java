/*
 * Shows a media item's path, size, modification date, MIME type and resolution. Size and date come
 * from the file on disk. Type and resolution are filled only when the file exists: photos decode
 * just their image bounds, videos read their metadata, and any other media type keeps the layout's
 * text. Tapping the path runs CopyPathClickListener. The item comes from the "media_item"
 * argument, set by setMediaItem before show.
 */
package com.oblatro.goodalbums.dialogs;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.billing.FormatUtils;
import com.oblatro.goodalbums.billing.MimeTypes;
import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.types.MediaType;

import java.io.File;
import java.io.IOException;

public class MediaDetailsDialogFragment extends DialogFragment {
    private MediaItem mediaItem;

    public MediaDetailsDialogFragment() {
        super();
    }

    public static MediaDetailsDialogFragment newInstance() {
        return new MediaDetailsDialogFragment();
    }

    public static void display(FragmentManager fragmentManager, MediaItem item) {
        MediaDetailsDialogFragment fragment = newInstance();
        fragment.setMediaItem(item);
        fragment.show(fragmentManager, "MediaDetailsDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments because a recreated fragment starts with the field unset.
        mediaItem = getArguments().getParcelable("media_item");
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.media_details_dialog_layout, null);
        final TextView path = (TextView) view.findViewById(R.id.details_path);
        path.setText(mediaItem.getPath());
        path.setOnClickListener(new CopyPathClickListener(this, path));

        // length and lastModified are called before the exists check and return 0 for a missing
        // file, so size and date then show FormatUtils' rendering of 0.
        final File mediaFile = new File(mediaItem.getPath());
        ((TextView) view.findViewById(R.id.details_size)).setText(FormatUtils.formatSize(mediaFile.length()));
        ((TextView) view.findViewById(R.id.details_date)).setText(FormatUtils.formatDateTime(mediaFile.lastModified()));

        final TextView mimeTypeView = (TextView) view.findViewById(R.id.details_mimetype);
        final TextView resolutionView = (TextView) view.findViewById(R.id.details_resolution);

        if (mediaFile.exists()) {
            if (mediaItem.getMediaType() == MediaType.PHOTOS) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile allocates no bitmap and only fills
                // outWidth, outHeight and outMimeType; a 4000 by 3000 photo shows "4000x3000".
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mediaItem.getPath(), options);
                resolutionView.setText(options.outWidth + "x" + options.outHeight);
                mimeTypeView.setText(options.outMimeType);
            } else if (mediaItem.getMediaType() == MediaType.VIDEOS) {
                final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(mediaItem.getPath());
                // Width and height come back as strings and are parsed before joining. For
                // example, "1920" and "1080" give "1920x1080". A video without them keeps the
                // layout's text.
                final String videoWidth = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                final String videoHeight = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                try {
                    // Released before the strings are parsed, so the retriever is freed even if
                    // parseInt throws.
                    metadataRetriever.release();
                } catch (IOException e) {
                    // Both values are read already.
                }
                if (videoWidth != null && videoHeight != null) {
                    resolutionView.setText(Integer.parseInt(videoWidth) + "x" + Integer.parseInt(videoHeight));
                }
                // For videos the MIME type comes from the file name, not from the file's contents.
                mimeTypeView.setText(MimeTypes.getMimeTypeForFile(mediaFile.getName()));
            }
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.details)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Must run before show, because onCreateDialog reads the item from the arguments.
     */
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        Bundle args = new Bundle();
        args.putParcelable("media_item", mediaItem);
        setArguments(args);
    }
}
