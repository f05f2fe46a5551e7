/*
 * Callback interface that receives an EventData when that data changes.
 */
package com.oblatro.goodalbums.events;

import com.oblatro.goodalbums.domains.EventData;

public interface EventDataListener {

    public void onEventDataChanged(EventData data);

}
