/*
 * Pairs a drawer section with a title and an icon drawable id; all three fields are public and
 * mutable.
 */
package com.oblatro.goodalbums.fragments;

import com.oblatro.goodalbums.types.DrawerSection;

public class DrawerItem {
    public DrawerSection section;
    public String title;
    public int iconRes;

    public DrawerItem(DrawerSection section, String title, int iconRes) {
        this.section = section;
        this.title = title;
        this.iconRes = iconRes;
    }
}
