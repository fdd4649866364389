/*
 * Queries the device media store for videos longer than 30 seconds and turns each row into a
 * LibraryItem with a thumbnail. Progress goes to an optional Handler every 20 items. The finished
 * list is stored in LibLayout's cache under the current media type. getInstance returns a lazily
 * created shared instance, although the public constructor also allows separate ones.
 */
package com.torneno.videograbber.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import apt.free.video.download.R;

import com.torneno.videograbber.model.LibraryItem;
import com.torneno.videograbber.ui.LibLayout;

import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public final class VideoLoader {

    public static final String[] videoExtensions = new String[]{".mp4", ".rm", ".mpg",
            ".avi", ".mpeg", ".3gp", ".rmvb"};
    private static int lastIndex = -1;
    public static String placeholder = "[***]";
    public final String type = "video";
    /**
     * Set true when loadVideos starts and false when it returns a list.
     */
    private boolean loading = false;
    private String cachedTitle = null;

    private static VideoLoader instance = null;
    public FilenameFilter fileFilter = new HiddenFileFilter(this);

    public VideoLoader() { }

    public static VideoLoader getInstance() {
        if (instance == null) {
            instance = new VideoLoader();
        }

        return instance;
    }

    /**
     * Returns null when the query gives no cursor, otherwise a possibly empty list; the 30000 in
     * the selection is in milliseconds, the media store's duration unit.
     */
    public List loadVideos(Context context, Handler handler) {
        loading = true;
        List items = new ArrayList();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, "duration>30000", null, null);

        if(cursor != null) {
            Bitmap thumbBitmap = null;
            cursor.moveToFirst();

            int count = 0;
            while(!cursor.isAfterLast()) {

                count++;
                LibraryItem entry = new LibraryItem();

                long videoId = cursor.getLong(cursor.getColumnIndex("_ID"));

                entry.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                entry.name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                entry.size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                entry.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                entry.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                entry.format = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                // Reset on every row so a failed lookup can't reuse the previous video's
                // thumbnail; a missing or failing thumbnail falls back to the bundled cover image.
                thumbBitmap = null;
                try {
                    thumbBitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId,
                            MediaStore.Video.Thumbnails.MICRO_KIND, null);
                } catch(Exception e) {
                    // Do nothing.
                }
                if(thumbBitmap == null) {
                    thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_cover);
                }

                entry.thumbnail = thumbBitmap;

                items.add(entry);

                // Each message carries the same list object, which keeps growing, so the receiver
                // also sees later additions; e.g. 45 videos send messages at 20 and 40 items, and
                // the caller gets all 45 in the return value.
                if(count % 20 == 0 && handler != null) {
                    Message msg = Message.obtain(handler, 1, items);
                    msg.sendToTarget();
                }

                cursor.moveToNext();
            }
            cursor.close();

            // An empty result is not cached, so an earlier list for this media type stays in the
            // cache.
            if(items.size() > 0) LibLayout.cache.put(LibLayout.mediaType, items);
            loading = false;
            return (items);
        }

        return null;
    }

}
