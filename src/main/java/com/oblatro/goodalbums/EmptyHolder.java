/*
 * Declares an empty final class with no fields or methods.
 */
package com.oblatro.goodalbums;

public final class EmptyHolder {
}
