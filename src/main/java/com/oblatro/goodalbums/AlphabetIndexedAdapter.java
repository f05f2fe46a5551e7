/*
 * Cursor adapter that also answers fast-scroll section queries by passing them to an
 * AlphabetIndexer built over the cursor's "name" column. The indexer is created only when a
 * non-null cursor is swapped in, so the section methods depend on swapCursor having received a
 * cursor first.
 */
package com.oblatro.goodalbums;

import android.content.Context;
import android.database.Cursor;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;

public class AlphabetIndexedAdapter extends SimpleCursorAdapter implements SectionIndexer {

    private AlphabetIndexer indexer;

    final InviteFriendsActivityOld activity;

    public AlphabetIndexedAdapter(InviteFriendsActivityOld activity, Context context, int layout, Cursor c,
                                  String from[], int to[], int flag) {
        super(context, layout, c, from, to, flag);

        this.activity = activity;
    }

    @Override
    public int getPositionForSection(int section) {
        return indexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return indexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return indexer.getSections();
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        // A null cursor leaves the previous indexer in place instead of clearing it.
        if(c != null)
            indexer = new AlphabetIndexer(c, c.getColumnIndex("name") , " ABCDEFGHIJKLMNOPQRSTUVWXYZ");

        return super.swapCursor(c);
    }
}
