/*
 * Holds the content URI and column list for the provider's events table. The list also becomes the
 * identity projection map that query accepts for events.
 */
package com.oblatro.goodalbums.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class EventsTable {
    public static final Uri EVENTS_URI
            = Uri.withAppendedPath(GoodAlbumsProvider.BASE_URI, "events");

    public static final String[] EVENT_COLUMNS = {
            BaseColumns._ID, "event_name", "location", "date_modified", "date_created",
            "latitude", "longitude", "from_date", "to_date",
    };
}
