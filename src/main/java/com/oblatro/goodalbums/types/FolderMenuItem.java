/*
 * Folder menu entries, each tying a menu item id to a title string resource and a MediaType
 * filter: all media, photos only or videos only. AUDIO has no entry here, so no folder menu item
 * filters by it.
 */
package com.oblatro.goodalbums.types;

import com.oblatro.goodalbums.R;

public enum FolderMenuItem {

    FOLDERS(R.id.action_folders, R.string.drawer_folders, MediaType.ALL),
    PHOTO_FOLDERS(R.id.action_photo_folders, R.string.menu_photo_folders, MediaType.PHOTOS),
    VIDEO_FOLDERS(R.id.action_video_folders, R.string.menu_video_folders, MediaType.VIDEOS);

    int titleRes = 0;
    int menuId = 0;
    MediaType mediaType;

    private FolderMenuItem(int menuId, int titleRes, MediaType mediaType) {
        this.titleRes = titleRes;
        this.menuId = menuId;
        this.mediaType = mediaType;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
