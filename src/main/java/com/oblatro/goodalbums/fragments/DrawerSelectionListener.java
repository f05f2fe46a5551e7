/*
 * Implemented by the host activity; DrawerFragment calls it with each tapped drawer item.
 */
package com.oblatro.goodalbums.fragments;

public interface DrawerSelectionListener {
    void onDrawerItemSelected(DrawerItem item);
}
