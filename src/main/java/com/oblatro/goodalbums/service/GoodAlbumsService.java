/*
 * Started service that allows no binding. Each start request launches an asynchronous contacts
 * sync and returns at once.
 */
package com.oblatro.goodalbums.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oblatro.goodalbums.provider.ContactsHelper;

/**
 * Background work started with the main screen: copies the device's email contacts into the
 * app's contacts table, which the invite screen lists.
 */
public class GoodAlbumsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ContactsHelper.syncContactsAsync(getApplicationContext());
        // With START_NOT_STICKY, the system does not restart the service after killing it until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
