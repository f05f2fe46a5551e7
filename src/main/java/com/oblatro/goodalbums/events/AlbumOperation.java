/*
 * Kinds of album operations, where getProgressMessage maps each to the string resource shown while
 * it runs, or to 0 when it has none.
 */
package com.oblatro.goodalbums.events;

import com.oblatro.goodalbums.R;

public enum AlbumOperation {

    MEDIA_ITEMS_SELECTED,

    CREATE_NEW_ALBUM,

    MOVE_TO_ALBUM,

    COPY_TO_ALBUM,

    ALBUM_ITEMS_DELETED;

    // Progress message resource for the operation, 0 when there is none
    public static int getProgressMessage(AlbumOperation op) {
        // Starts at 0, which CREATE_NEW_ALBUM keeps because no case matches it.
        int resId = 0;
        // A null op makes this switch throw NullPointerException.
        switch(op) {
            case MEDIA_ITEMS_SELECTED:
                resId = R.string.adding;
                break;
            case MOVE_TO_ALBUM:
                resId = R.string.moving;
                break;
            case COPY_TO_ALBUM:
                resId = R.string.copying;
                break;
            case ALBUM_ITEMS_DELETED:
                resId = R.string.deleting;
                break;
        }

        return resId;
    }
}
