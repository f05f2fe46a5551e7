/*
 * Host activity callback that receives the tapped folder and the filter active at the time of the
 * tap.
 */
package com.oblatro.goodalbums.fragments;

import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.types.FolderMenuItem;

public interface FolderSelectionListener {
    void onFolderSelected(MediaItem item, FolderMenuItem type);
}
