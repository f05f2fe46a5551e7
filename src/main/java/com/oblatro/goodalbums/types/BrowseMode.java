/*
 * Two browse modes, album and files, each holding a numeric type id (1 or 2) and a label string
 * resource.
 */
package com.oblatro.goodalbums.types;

import com.oblatro.goodalbums.R;

public enum BrowseMode {

    ALBUM(1, R.string.album),
    FILES(2, R.string.files);

    private int typeId;
    private int labelRes;

    private BrowseMode(int type, int labelRes) {
        this.typeId = type;
        this.labelRes = labelRes;
    }

}
