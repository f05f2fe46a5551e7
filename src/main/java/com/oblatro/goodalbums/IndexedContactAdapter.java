/*
 * Cursor adapter for the contact invite list that adds alphabetical sections for fast scrolling.
 * Each non-null cursor swapped in gets a new AlphabetIndexer over its "name" column, with a space
 * and A to Z as sections. The three SectionIndexer methods delegate to that indexer.
 */
package com.oblatro.goodalbums;

import android.content.Context;
import android.database.Cursor;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;

/**
 * Custom adapter for quick indexing.
 */
public class IndexedContactAdapter extends SimpleCursorAdapter implements SectionIndexer {

    private AlphabetIndexer alphabetIndexer;
    final InviteFriendsListFragment fragment;

    public IndexedContactAdapter(InviteFriendsListFragment fragment, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.fragment = fragment;
    }

    @Override
    public int getPositionForSection(int section) {
        return alphabetIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return alphabetIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return alphabetIndexer.getSections();
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // The indexer is rebuilt only for non-null cursors, and the section methods depend on one
        // such swap having happened. AlphabetIndexer uses binary search, so it expects the rows to
        // be sorted by name.
        if (cursor != null) {
            alphabetIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("name"),
                    " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        }
        return super.swapCursor(cursor);
    }
}
