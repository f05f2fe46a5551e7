/*
 * Holds the content URI and projection for the provider's contacts table, whose rows
 * ContactsHelper inserts and loads.
 */
package com.oblatro.goodalbums.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class ContactsTable {
    public static final Uri CONTACTS_URI
            = Uri.withAppendedPath(GoodAlbumsProvider.BASE_URI, "contacts");

    public static final String[] CONTACT_COLUMNS = {
            BaseColumns._ID, "name", "email",
    };
}
