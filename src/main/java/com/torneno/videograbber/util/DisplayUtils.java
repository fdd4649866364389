/*
 * Two static helpers: the screen density from a context's display metrics, and the removal of a
 * download's cover, file first and icon row second.
 */
package com.torneno.videograbber.util;

import android.content.Context;

import com.torneno.videograbber.database.IconDao;
import com.torneno.videograbber.model.DownloadItem;

import java.io.File;

public final class DisplayUtils {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** Deletes the item's cached cover picture and the icon row that points at it. */
	public static void deleteCover(DownloadItem item, Context context) {
		// The path is looked up before the row is deleted, because the row is what maps the cover
		// URL to the file. When no path is found, only the row delete runs.
		String path = IconDao.findIconPath(context, item.getCoverUrl());
		if (path != null) {
			new File(path).delete();
		}
		IconDao.deleteIconByUrl(context, item.getCoverUrl());
	}
}
