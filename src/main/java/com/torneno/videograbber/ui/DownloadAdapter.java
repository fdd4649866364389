/*
 * Binds download records to list rows and turns a row tap into a pause or a resume. getView fills
 * each recycled row from the record's file path, byte counts, status code and stored cover.
 * handleClick changes the tapped row's icon and speed text in place, sets the new status and tells
 * the running task or the shared download manager. The list is held by reference, so a caller that
 * changes it must call notifyDataSetChanged before the rows are redrawn.
 */
package com.torneno.videograbber.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.download.VideoDownloadTask;
import com.torneno.videograbber.database.IconDao;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.NetworkUtils;

import java.util.List;

public final class DownloadAdapter extends BaseAdapter {

    private List<DownloadItem> items;
    private Context context;

    public DownloadAdapter(List<DownloadItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Scans the manager's active tasks for one whose item equals this item by equals(), and
     * returns null when no task matches.
     */
    private static VideoDownloadTask findWorker(DownloadItem item) {
        for (VideoDownloadTask worker : DownloadManager.activeTasks) {
            if (item.equals(worker.getItem())) {
                return worker;
            }
        }
        return null;
    }

    /**
     * Works on the tapped row's own views, so the icon and text change at once without a redraw.
     * An item with no active task is left alone, whatever its status.
     */
    public void handleClick(int position, View view) {
        DownloadItem item = items.get(position);
        DebugLog.logError("position:" + position);
        DebugLog.logError("state:" + item.getStatus());
        int state = item.getStatus();
        ImageView statusImage = (ImageView) view.findViewById(R.id.main_down_item_text_status_ima);
        TextView speedText = (TextView) view.findViewById(R.id.main_down_item_text_spead);

        VideoDownloadTask worker = findWorker(item);
        if (worker != null) {
            if (state == 1) {
                //正在下载变为暂停状态
                statusImage.setBackgroundResource(R.drawable.main_bottom_down_item_play);
                speedText.setText(context.getResources().getString(R.string.download_pause));
                worker.pause();
                item.setStatus(3);
            } else if (state == 3
                    || state == 2
                    || state == -1
                    || state == 0) {
                //解析或者暂停状态 或者停止状态   此处要做的应该是开始尝试下载
                statusImage.setBackgroundResource(R.drawable.main_bottom_down_item_pause);
                speedText.setText("0 KB/s");
                // The status is set before scheduleDownloads is called, so that call already sees
                // this item marked 1.
                item.setStatus(1);
                DownloadManager.getInstance().scheduleDownloads();
                // When the item has no page URL, its URL is also removed from the main activity's
                // content manager.
                if (TextUtils.isEmpty(item.getPageUrl().trim())) {
                    App.mainActivity.contentManager.removeByUrl(item.getUrl());
                }
            }
        }
    }

    /**
     * Only replaces the reference; callers still need notifyDataSetChanged to redraw.
     */
    public void setItems(List<DownloadItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an item's id shifts when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder holder = null;
        // A recycled row is reused only when it carries a holder tag. Otherwise a new row is
        // inflated and its child views are cached in a holder, so later binds skip the lookups.
        if (convertView != null && convertView.getTag() != null) {
            holder = (DownloadViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_down_itm, null);
            holder = new DownloadViewHolder(this);
            convertView.setTag(holder);
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.main_down_item_text_status_ima);
            holder.coverImage = (ImageView) convertView
                    .findViewById(R.id.main_down_item_image);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.pb_download);
            holder.speedView = (TextView) convertView
                    .findViewById(R.id.main_down_item_text_spead);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.main_down_item_text_title);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.main_down_item_text_size);
            holder.errorIcon=(ImageView)convertView.findViewById(R.id.main_down_item_image_error);
        }
        DownloadItem item = items.get(position);
        // Hidden first because a recycled row may still show it from a failed item; only status -1
        // turns it back on.
        holder.errorIcon.setVisibility(View.GONE);
        String filepath = item.getFilePath();
        // An .mp4 path shows its last segment, e.g. "/sdcard/Movies/clip.mp4" gives "clip.mp4";
        // other paths show the stored title.
        if (filepath.contains(".mp4")) {
        String title = filepath.substring(filepath.lastIndexOf("/") + 1,
                filepath.length());
        holder.titleView.setText(title);
        } else {
        	holder.titleView.setText(item.getTitle());
        }
        try 
        {
        // Long arithmetic keeps large byte counts from overflowing before the division, e.g. 512
        // of 2048 bytes gives 51200 / 2048 = 25. A zero total makes the division throw
        // ArithmeticException, and the catch shows zero progress.
        holder.progressBar.setProgress((int) (item.getDownloaded() * 100L
                / item.getTotalSize()));
        }
        catch (Exception e) {
            holder.progressBar.setProgress(0);
        }
        String fileSize = Formatter.formatFileSize(
                holder.adapter.context, item.getDownloaded());
        String totalSize = Formatter.formatFileSize(
                holder.adapter.context, item.getTotalSize());
        // A formatted size of exactly "0.00 B" is shown as "0.00 KB" instead, for both figures.
        if (fileSize.trim().equals("0.00 B")) {
            fileSize = "0.00 KB";
        }
        if (totalSize.trim().equals("0.00 B")) {
			totalSize = "0.00 KB";
		}
        holder.sizeView.setText(fileSize + " / " + totalSize);
        // status 1 is downloading, 2 stopped, -1 failed; 0 and 3 are shown as paused
        if (item.getStatus() == 0 || item.getStatus() == 3) {
            holder.statusIcon
                    .setBackgroundResource(R.drawable.main_bottom_down_item_play);
            holder.speedView.setText(holder.adapter.context.getResources().getString(
                    R.string.download_pause));
        } else if (item.getStatus() == 1) {
            holder.statusIcon
                    .setBackgroundResource(R.drawable.main_bottom_down_item_pause);
            // Only a downloading row shows a live speed; the other states show a label.
            holder.speedView.setText(item.getSpeed() + " Kb/s");
        } else if (item.getStatus() == 2) {
            holder.statusIcon
                    .setBackgroundResource(R.drawable.main_bottom_down_item_play);
            holder.speedView
                    .setText(holder.adapter.context.getResources().getString(R.string.download_stop));
        } else if (item.getStatus() == -1) {
            // A failed item gets the error icon plus the play icon and pause label. Any status not
            // handled here leaves the icon and text as the recycled row last had them.
            holder.errorIcon.setVisibility(View.VISIBLE);
            holder.statusIcon
                    .setBackgroundResource(R.drawable.main_bottom_down_item_play);
            holder.speedView.setText(holder.adapter.context.getResources().getString(
                    R.string.download_pause));
        }
        String coverUrl = item.getCoverUrl();
        // The cover is looked up by its URL. With no stored path, or a stored image that does not
        // decode, the row shows the default thumbnail.
        String imagePath= IconDao.findIconPath(holder.adapter.context, coverUrl);
        DebugLog.logError("adapter--image_path:"+imagePath);
        if (holder.coverImage != null) {
			if (imagePath != null) {
				Bitmap bitmap = NetworkUtils.decodeScaledBitmap(imagePath);
				if (bitmap == null) {
					bitmap = NetworkUtils
							.decodeDefaultThumbnail(holder.adapter.context);
				}
				// If even the default thumbnail fails to decode, the view keeps its old bitmap,
				// which on a recycled row is the previous item's cover.
				if (bitmap != null) {
					holder.coverImage.setImageBitmap(bitmap);
				}
			} else {
				holder.coverImage.setImageBitmap(NetworkUtils.decodeDefaultThumbnail(holder.adapter.context));
			}
		}
        return convertView;
    }
}
