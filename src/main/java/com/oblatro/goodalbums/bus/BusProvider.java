/*
 * Holds one Otto Bus, created once when the class loads, shared through getBus.
 */
package com.oblatro.goodalbums.bus;

import com.squareup.otto.Bus;

/**
 * Event bus provider
 */
public final class BusProvider {

    private static final Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }

}
