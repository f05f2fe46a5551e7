/*
 * Navigation drawer sections, each pairing a numeric code from 0 to 2 with a title string
 * resource; the constructor overwrites both default zeros, and getters expose them.
 */
package com.oblatro.goodalbums.types;

import com.oblatro.goodalbums.R;

public enum DrawerSection {

    ALBUMS(     0, R.string.drawer_albums),
    TIMELINE(   1, R.string.drawer_timeline),
    FOLDERS(    2, R.string.drawer_folders);

    int titleRes = 0;
    int code = 0;

    DrawerSection(int code, int titleRes) {
        this.code = code;
        this.titleRes = titleRes;
    }

    public int getCode() {
        return code;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
