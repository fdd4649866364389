/*
 * Binds LibraryItem rows for the video library: cover or default image, name, duration, size,
 * format and, in edit mode, a checkbox. selectAll sizes the selected array to the current list and
 * toggleItem flips one entry; the global VideoUrls.libraryEditMode flag decides whether getView
 * shows the checkbox. setItems does not resize selected, so callers rebuild it with selectAll
 * after the list changes.
 */
package com.torneno.videograbber.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.model.LibraryItem;
import com.torneno.videograbber.util.VideoUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adapter for library video rows. selected holds one checkbox flag per row.
 */
public final class LibVideoAdapter extends BaseAdapter {
    private Context context;
    private List items;
    
    private LayoutInflater inflater;
    public boolean[] selected;
    
    /**
     * Reassigned on every getView call and valid only within it; no per-row cache is kept.
     */
    private ImageView iconView;
    private TextView nameView;
    private TextView sizeView;
    private TextView peopleView;
    private TextView durationView;
    private CheckBox checkBox;
    public Drawable defaultCover;
    public Resources resources = null;

    /**
     * items may be null: getCount then returns 0 and getItem returns null.
     */
    public LibVideoAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        resources = this.context.getResources();
        defaultCover = resources.getDrawable(R.drawable.video_cover);
    }

    public final List getItems() {
        return items;
    }

    /**
     * selected must be created by selectAll before this is called. Positions out of range are
     * ignored.
     */
    public final void toggleItem(int position) {
        if (position < 0 || position >= selected.length)
            return;
        selected[position] = !selected[position];
        notifyDataSetChanged();
    }

    public final void setItems(List items) {
        // selected keeps its old length; getView and toggleItem guard positions past it.
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds selected to the current item count, so call it again after setItems changes the
     * size. A null list gives an empty array.
     */
    public final void selectAll(boolean toSelect) {
        if (items == null) {
            selected = new boolean[0];
        } else {
            // Earlier per-row choices are discarded, since a fresh array replaces the old one.
            selected = new boolean[items.size()];
        }

        for (int i = 0; i < selected.length; i++) {
            selected[i] = toSelect;
        }
    }

    public final int getCount() {

        if (items == null)
            return 0;
        return items.size();
    }

    public final Object getItem(int position) {

        // Returns null for a null list or a position past the end.
        if (items == null || (items.size() <= position))
            return null;

        return items.get(position);
    }

    public final long getItemId(int position) {
        // The position is the id, so ids shift when an earlier item is removed.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled view is reused as is, and every child is looked up again by id on each call.
        if (convertView == null)
            vi = inflater.inflate(R.layout.share_file_view_music_scanning_item, null);
        iconView = (ImageView) vi.findViewById(R.id.imageIcon); // 图标
        nameView = (TextView) vi.findViewById(R.id.tvAppName); // 文字
        sizeView = (TextView) vi.findViewById(R.id.tvAppSize); // 大小
        peopleView = (TextView) vi.findViewById(R.id.tvAppPeo);
        durationView = (TextView) vi.findViewById(R.id.tvAppLong); // 长度
        checkBox = (CheckBox) vi.findViewById(R.id.book_mark_item_checkbox);
        // Items without a thumbnail fall back to the video_cover resource.
        if (((LibraryItem) items.get(position)).thumbnail != null)
            iconView.setImageBitmap(((LibraryItem) items.get(position)).thumbnail);
        else
            iconView.setImageBitmap(BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.video_cover));
        // A null name shows as empty text.
        nameView.setText(((LibraryItem) items.get(position)).name);
        int duration = ((LibraryItem) items.get(position)).duration;
        String formatStr = "HH:mm:ss";
        Locale defaultLocale = Locale.getDefault();
        // duration is in milliseconds and formatted in GMT, so no zone offset is added. For
        // example, 3725000 shows 01:02:05.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr,
                defaultLocale);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // HH is hour of day, so 24 hours or more wrap: 90000000 ms (25 hours) shows 01:00:00.
        String time = dateFormat.format(new Date(duration));
        durationView.setText(context.getResources().getString(
                R.string.duration) + time);
        int size = 0;
        // size is bytes as text. For example, 52428800 becomes 5242 here and 52.42 MB below. A
        // value that fails to parse, including one larger than int, leaves 0 and shows 0.0MB.
        try {
            size = (int) (Integer.parseInt(((LibraryItem) items.get(position)).size) * 0.0001);
        } catch (Exception e) {
        }
        // Megabytes here are 1,000,000 bytes, so the 52428800-byte example, which is 50 MiB, shows
        // 52.42MB; dropping the fraction above truncates to whole hundredths of a megabyte.
        float sizeMb = (float) (size * 0.01);
        sizeView.setText(context.getResources().getString(R.string.size)
                + String.valueOf(sizeMb) + "MB");
        // A null format is concatenated as the text null after the prefix.
        peopleView.setText(context.getResources().getString(R.string.format)
                + ((LibraryItem) items.get(position)).format);
        // Checkboxes appear only in library edit mode. The length check covers items added after
        // selectAll, which show unchecked.
        if (VideoUrls.libraryEditMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(selected != null && position < selected.length && selected[position]);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        return vi;
    }
}
