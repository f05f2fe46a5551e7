/*
 * Lists three tracker kinds; none of the constants carries any behavior.
 */
package com.oblatro.goodalbums;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
