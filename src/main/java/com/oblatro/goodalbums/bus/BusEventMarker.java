/*
 * Empty public class carrying no state or behavior of its own.
 */
package com.oblatro.goodalbums.bus;

public class BusEventMarker {

}
