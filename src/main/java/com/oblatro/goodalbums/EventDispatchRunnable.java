/*
 * Carries one EventData to the fragment's listener when run; AlbumViewFragment posts it to the UI
 * thread after a media scan.
 */
package com.oblatro.goodalbums;

import com.oblatro.goodalbums.domains.EventData;

class EventDispatchRunnable implements Runnable {

    final AlbumViewFragment fragment;
    final EventData eventData;

    EventDispatchRunnable(AlbumViewFragment fragment, EventData eventData) {
        this.fragment = fragment;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        fragment.listener.onEventDataChanged(eventData);
    }
}
