/*
 * Backs a bookmark list with folders first and bookmarks after them, and keeps a checked flag for
 * every combined position in checkedStates. The constructor and selectItem rebuild that map for
 * the current list sizes, and getView reads it for each row. getView reuses tagged rows through
 * BookMarkViewHolder and reads the static BookMarkView.dropPosition to show a hovered folder or
 * hide the dragged bookmark.
 */
package com.torneno.videograbber.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presents two lists as one. Positions below folders.size() come from folders and are bound as
 * folders; the rest come from bookMarks and are bound as bookmarks.
 */
public final class BookMarkAdapter extends BaseAdapter {
    private Context context;
    private List folders;
    private List bookMarks;
    /**
     * Keyed by combined position, 0 to getCount() - 1. getView unboxes the entry for its position,
     * so every shown position needs an entry; the map is rebuilt only by the constructor and
     * selectItem, not when the lists change size.
     */
    public Map<Integer, Boolean> checkedStates;

    public BookMarkAdapter(Context context, List folders, List bookMarks) {
        this.context = context;
        this.folders = folders;
        this.bookMarks = bookMarks;
        this.checkedStates = new HashMap();
        this.resetChecked();
    }

    /**
     * Puts false for every combined position; with 2 folders and 3 bookmarks that is keys 0 to 4.
     */
    private void resetChecked() {
        this.checkedStates.clear();

        for (int i = 0; i < (this.folders.size() + this.bookMarks.size()); i++) {
            this.checkedStates.put(i, false);
        }
    }

    public final List getFolders() {
        return this.folders;
    }

    /**
     * Rebuilds the map so only position is true; a position outside 0 to getCount() - 1 leaves
     * every entry false.
     */
    public final void selectItem(int position) {
        this.checkedStates.clear();

        for (int i = 0; i < this.folders.size() + this.bookMarks.size(); i++) {
            if (position == i) {
                this.checkedStates.put(i, true);
            } else {
                this.checkedStates.put(i, false);
            }
        }
    }

    @Override
    public final int getCount() {
        return this.folders.size() + this.bookMarks.size();
    }

    @Override
    public final Object getItem(int position) {
        // With 2 folders and 3 bookMarks, position 3 maps to bookMarks index 1.
        return position < this.folders.size() ? this.folders.get(position)
                : this.bookMarks.get(position - this.folders.size());
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so it follows the row's place in the list, not the item.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BookMarkViewHolder holder;
        View result;

        // A recycled view is reused only when it carries a holder tag, because the holder comes
        // from that tag.
        if ((convertView != null) && (convertView.getTag() != null)) {
            result = convertView;
            holder = (BookMarkViewHolder) convertView.getTag();
        } else {
            result = LayoutInflater.from(this.context).inflate(R.layout.book_mark_drop_list_item, null);
            holder = new BookMarkViewHolder();
            holder.iconView = (ImageView) result.findViewById(R.id.book_mark_item_icon);
            holder.title = (TextView) result.findViewById(R.id.book_mark_item_title);
            holder.url = (TextView) result.findViewById(R.id.book_mark_item_url);
            holder.pageIcon = (ImageView) result.findViewById(R.id.icon);
            holder.checkBox = (CheckBox) result.findViewById(R.id.book_mark_item_checkbox);
            result.setTag(holder);
        }

        holder.checkBox.setChecked((Boolean) this.checkedStates.get(position));
        // A recycled row may still be hidden or show the hover background from its last bind, so
        // both are reset before the branch below.
        result.setVisibility(View.VISIBLE);
        result.setBackgroundResource(R.drawable.main_dialog_url_bg);

        if (position < this.folders.size()) {
            BookMarkFolder folder = (BookMarkFolder) this.folders.get(position);
            holder.bind(folder.getName(), null, null, true);
            // dropPosition gives a folder row the hover background and hides a bookmark row.
            if (BookMarkView.dropPosition == position) {
                result.setBackgroundResource(R.drawable.list_hover);
            } else {
                result.setBackgroundResource(R.drawable.main_dialog_url_bg);
            }
        } else {
            BookMark bookmark = (BookMark) this.bookMarks.get(position - this.folders.size());
            holder.bind(bookmark.getTitle(), bookmark.getUrl(), bookmark.getIconPath(), false);
            if (BookMarkView.dropPosition == position) {
                result.setVisibility(View.INVISIBLE);
            } else {
                result.setVisibility(View.VISIBLE);
            }
        }

        return result;
    }
}
