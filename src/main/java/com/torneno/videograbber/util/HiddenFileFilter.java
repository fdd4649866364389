/*
 * Filename filter that rejects every name starting with a dot, so hidden entries are skipped when
 * a directory is listed; every other name passes.
 */
package com.torneno.videograbber.util;

import java.io.File;
import java.io.FilenameFilter;

final class HiddenFileFilter implements FilenameFilter {

    final VideoLoader owner;

    HiddenFileFilter(VideoLoader owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String filename) {
        if(filename.startsWith(".")) return(false);
        else return(true);
    }

}
