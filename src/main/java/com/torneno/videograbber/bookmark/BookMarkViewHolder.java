/*
 * Holds the views of one bookmark list row and fills them for either a folder or a bookmark.
 */
package com.torneno.videograbber.bookmark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import apt.free.video.download.R;

public final class BookMarkViewHolder {
    public TextView title;
    public TextView url;
    public ImageView iconView;
    public ImageView pageIcon;
    public CheckBox checkBox;

    /**
     * For a folder the URL and page icon are gone and the folder icon shows; for a bookmark it is
     * the reverse. A null title or URL leaves the text from the row's previous bind in place.
     */
    public final void bind(String title, String url, String icon, boolean isFolder) {
        if (isFolder) {
            this.url.setVisibility(View.GONE);
            this.iconView.setImageResource(R.drawable.bookmark_folder_icon_select);
            this.iconView.setVisibility(View.VISIBLE);
            this.pageIcon.setVisibility(View.GONE);
        } else {
            this.url.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(R.drawable.fav_page_icon_selector);
            this.iconView.setVisibility(View.GONE);
            this.pageIcon.setVisibility(View.VISIBLE);
        }

        if (null != title) {
            this.title.setText(title);
        }
        if (null != url) {
            this.url.setText(url);
        }
        if (null != icon) {
            // A path that fails to decode keeps the selector drawable set above.
            Bitmap bitmap = BitmapFactory.decodeFile(icon);
            if (null != bitmap) {
                this.iconView.setImageBitmap(bitmap);
            }
        }
    }
}
