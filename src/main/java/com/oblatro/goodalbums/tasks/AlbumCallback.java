/*
 * A single-method callback that receives a typed result when an operation completes.
 */
package com.oblatro.goodalbums.tasks;

public interface AlbumCallback<T> {
    void onComplete(T result);
}
