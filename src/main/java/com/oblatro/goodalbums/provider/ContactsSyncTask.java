/*
 * Runs the contacts import off the main thread. The background step checks that the app's contacts
 * table has no rows, and only then copies device emails in through ContactsHelper.
 */
package com.oblatro.goodalbums.provider;

import android.content.Context;
import android.os.AsyncTask;

final class ContactsSyncTask extends AsyncTask<Void, Void, Void> {
    final Context appContext;

    ContactsSyncTask(final Context context) {
        appContext = context;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        if (ContactsHelper.isContactsEmpty(appContext.getContentResolver())) {
            ContactsHelper.importContacts(appContext);
        }
        return null;
    }
}
