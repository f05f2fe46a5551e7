/*
 * Supplies pager pages for a fixed number of media items, creating a new MediaSlidePageFragment
 * for each position; the count is set once, at construction.
 */
package com.oblatro.goodalbums;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MediaSlidePagerAdapter extends FragmentStatePagerAdapter {
    private final int count;

    public MediaSlidePagerAdapter(FragmentManager fm, int size) {
        super(fm);
        this.count = size;
    }

    @Override
    public Fragment getItem(int position) {
        return MediaSlidePageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
