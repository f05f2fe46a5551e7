/*
 * Pager adapter whose page count is fixed when it is built. Each page is a new
 * AlbumSlidePageFragment for its position, and the state-based base class saves and restores pages
 * that leave the screen.
 */
package com.oblatro.goodalbums;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Image slide pager adapter.
 */
public class SlidePagerAdapter extends FragmentStatePagerAdapter {

    private final int count;

    public SlidePagerAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return AlbumSlidePageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
