/*
 * Single-method callback interface; the method takes no arguments and returns nothing.
 */
package com.torneno.videograbber.ui;

public interface CompletionCallback {
    void onComplete();
}
