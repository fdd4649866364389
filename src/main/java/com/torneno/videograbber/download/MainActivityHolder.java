/*
 * Holds a MainActivity reference given at construction; nothing here reads it.
 */
package com.torneno.videograbber.download;

import com.torneno.videograbber.activity.MainActivity;

public final class MainActivityHolder {

    private MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

}
