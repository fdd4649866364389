/*
 * Shows the library of local videos and fills it from a background scan of external storage. It
 * also runs an edit mode for selecting, deleting and renaming entries. The adapter is built over
 * items, and adapter.selected holds one flag per position in that list. Scan results come back
 * through scanHandler, whether they start from the scan thread, launched once in ensureAdapter, or
 * from ScanSdService. Edit mode is mirrored in the static VideoUrls.libraryEditMode. Deleting a
 * file also removes it from the download screen's finished page.
 */
package com.torneno.videograbber.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.bookmark.PulldownMenu;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.model.LibraryItem;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.VideoLoader;
import com.torneno.videograbber.util.VideoUrls;
import com.torneno.videograbber.util.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LibLayout implements View.OnClickListener {

	public LibLayout(MainActivity activity) {
		// The handler exists before the thread is built, so a scan always has a target; the thread
		// itself starts only in ensureAdapter.
		scanHandler = new LibLayoutHandler(this);
		scanThread = new Thread(new LibLayoutRefresher(this));
		this.activity = activity;
		root = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.share_file_view_video, null);
		emptyView = (RelativeLayout) root
				.findViewById(R.id.share_file_view_null_video);
		listView = (ListView) root.findViewById(R.id.video_lvScanning);
		progressView = (LinearLayout) root
				.findViewById(R.id.video_sccaning_progress);
		progressView.setVisibility(View.VISIBLE);
		normalMenu = new PulldownMenu(activity, 0);
		moreMenu = new PulldownMenu(activity, 1);
		titleNormal = root.findViewById(R.id.lib_title_normal_view);
		titleEdit = root.findViewById(R.id.lib_title_edit);
		selectButton = (ImageView) root.findViewById(R.id.lib_config_select);
		deleteButton = (ImageView) root.findViewById(R.id.lib_delete_btn);
		selectCount = (TextView) root.findViewById(R.id.lib_select_count);
		selectCountLayout = (RelativeLayout) root
				.findViewById(R.id.lib_select_count_layout);
		normalMenu.setListener(new LibSelectionListener(this));
		normalMenu.setDismissListener(new SelectCountDismissListener(this));
		moreMenu.setListener(new EditModeMenuListener(this));
		selectButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		selectCountLayout.setOnClickListener(this);
		moreButton = (ImageView) root.findViewById(R.id.lib_title_more);
		moreButton.setOnClickListener(this);
		// The receiver gets this layout before it is registered. Media scanner broadcasts carry
		// file: data, so the filter needs the file scheme to match them.
		scanReceiver.layout = this;
		IntentFilter scanFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		scanFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		scanFilter.addDataScheme("file");
		activity.registerReceiver(scanReceiver, scanFilter);
		// Runs last because it starts the scan thread, which needs the views and handler above
		// already set.
		ensureAdapter();
	}

	public static void init() {
	}

	/**
	 * Matches flags to items by index, so adapter.selected must be at least as long as items.
	 */
	private List getSelectedItems() {
		ArrayList selected = new ArrayList();
		for (int i = 0; i < items.size(); i++)
			if (adapter.selected[i])
				selected.add(items.get(i));

		return selected;
	}

	final void updateSelectedCount() {
		// Counts every true flag, e.g. {true, false, true} shows the selected label followed by 2.
		boolean flags[] = adapter.selected;
		int count = 0;
		int length = flags.length;
		for (int k = 0; k < length; k++)
			if (flags[k])
				count++;

		selectCount
				.setText((new StringBuilder(String.valueOf(
						activity.getResources().getString(
								R.string.book_mark_selected))))
						.append(" ").append(count).toString());
	}

	/**
	 * Action 0 plays, 1 shares, 2 opens a rename dialog and 3 enters edit mode; any other value
	 * does nothing.
	 */
	public final void onItemAction(int action, LibraryItem item) {
		switch (action) {
			case 0:
				playItem(item);
				break;
			case 1: {
				// The text is the share_title string, a colon and a fixed link, so nothing about
				// the item itself is shared.
				String shareText = (new StringBuilder(String.valueOf(activity.getResources()
						.getString(R.string.share_title)))).append(
						":http://m.media-host.example/apt").toString();
				Intent intent = new Intent("android.intent.action.SEND");
				intent.setType("text/plain");
				intent.putExtra("android.intent.extra.SUBJECT", "Share");
				intent.putExtra("android.intent.extra.TEXT", shareText);
				activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
				break;
			}
			case 2: {
				DownloadItem downloaditem = VideoUtils
						.buildDownloadItemFromVideo(item);
				DialogHelper.showRenameDialog(activity, downloaditem,
						new LibRenameListener(this, item));
				break;
			}
			case 3:
				setEditMode(true);
				break;
			default:
				break;
		}
	}

	/**
	 * New entries go to the top. The empty placeholder is hidden so a first item shows, and the
	 * media scanner is told about the new path.
	 */
	public final void addDownloadedItem(DownloadItem downloaditem) {
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		LibraryItem libraryitem = VideoUtils.buildVideoFromItem(downloaditem);
		adapter.getItems().add(0, libraryitem);
		DebugLog.logError((new StringBuilder("完成长度")).append(
				adapter.getItems().size()).toString());
		adapter.notifyDataSetChanged();
		activity.notifyMediaScan(libraryitem.path);
	}

	/**
	 * Finds the first entry whose path equals the item's path and rewrites its name and path in
	 * place. The parent directory is kept, e.g. /sd/v/a.mp4 renamed b.mp4 becomes /sd/v/b.mp4. The
	 * file on disk is not touched here, and no match changes nothing.
	 */
	public final void renameItem(DownloadItem downloaditem, String newName) {
		List list = adapter.getItems();
		for (int i = 0; i < list.size(); i++) {
			DebugLog.logError((new StringBuilder("本地：")).append(
					((LibraryItem) list.get(i)).path).append("===:").append(
					downloaditem.getPath()).toString());
			if (((LibraryItem) list.get(i)).path.equals(downloaditem.getPath())) {
				File file = new File(downloaditem.getPath());
				((LibraryItem) list.get(i)).name = newName;
				((LibraryItem) list.get(i)).path = (new StringBuilder(
						String.valueOf(file.getParent()))).append("/")
						.append(newName).toString();
				adapter.notifyDataSetChanged();
				return;
			}
		}

	}

	/**
	 * A missing file shows play_error instead of starting a viewer. Otherwise the type sent is
	 * always video/mp4, whatever the file's extension.
	 */
	public final void playItem(LibraryItem libraryitem) {
		String path = libraryitem.path;
		if ((new File(path)).exists()) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse((new StringBuilder("file:///"))
							.append(libraryitem.path).toString()),
					"video/mp4");
			intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.startActivity(intent);
			return;
		} else {
			Toast.makeText(activity, activity.getString(R.string.play_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}
	}

	/**
	 * Entering edit mode clears all selections and resets the count label, so an old selection
	 * never carries over. Leaving keeps the flags as they are.
	 */
	public final void setEditMode(boolean editing) {
		if (editing) {
			titleNormal.setVisibility(View.GONE);
			titleEdit.setVisibility(View.VISIBLE);
			adapter.selectAll(false);
			updateSelectedCount();
		} else {
			titleNormal.setVisibility(View.VISIBLE);
			titleEdit.setVisibility(View.GONE);
		}
		VideoUrls.libraryEditMode = editing;
		adapter.notifyDataSetChanged();
	}

	public final LinearLayout getRoot() {
		return root;
	}

	/**
	 * Removes only the first entry with the same path; null input or no match leaves the list
	 * unchanged.
	 */
	public final void removeItem(DownloadItem downloaditem) {
		if (downloaditem == null)
			return;
		List list = adapter.getItems();
		for (int i = 0; i < list.size(); i++) {
			LibraryItem libraryitem = (LibraryItem) list.get(i);
			DebugLog.logError((new StringBuilder("本地：")).append(
					libraryitem.path).append("完成列表：").append(
					downloaditem.getPath()).toString());
			if (libraryitem.path.equals(downloaditem.getPath())) {
				list.remove(libraryitem);
				adapter.notifyDataSetChanged();
				return;
			}
		}

	}

	/**
	 * The guard makes the adapter, listeners and scan thread be set up once; starting the same
	 * Thread a second time would throw.
	 */
	public final void ensureAdapter() {
		if (adapter != null) {
			return;
		}
		if (items == null) {
			items = new ArrayList();
		}
		adapter = new LibVideoAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LibItemClickListener(this));
		listView.setOnItemLongClickListener(new LibItemLongClickListener(this));
		scanThread.start();
	}

	/**
	 * Runs off the main thread, e.g. on ScanSdService's worker thread, and reports only through
	 * scanHandler. Both outcomes send what = 1. Unmounted storage sends no obj and mounted storage
	 * sends the loaded list, so the handler must accept a null obj.
	 */
	public final void scanSdCard() {
		DebugLog.logError("scanSDCARD");
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			scanHandler.sendEmptyMessage(1);
		} else {
			List list = VideoLoader.getInstance().loadVideos(activity,
					scanHandler);
			Message message = new Message();
			message.what = 1;
			message.obj = list;
			scanHandler.sendMessage(message);
		}
	}

	public final void enterEditMode() {
		setEditMode(true);
	}

	/**
	 * Iterates over a separate list of selected items, so removing from items does not disturb the
	 * iterator. Each entry leaves the list even if its file is already gone. Only existing files
	 * are deleted and also removed from the finished page. All flags are cleared at the end
	 * because their positions no longer match the shortened list.
	 */
	public final void deleteSelected() {
		Iterator iterator = getSelectedItems().iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			LibraryItem libraryitem = (LibraryItem) iterator.next();
			boolean flag = items.remove(libraryitem);
			DebugLog.logError((new StringBuilder("删除成功：")).append(flag).append(
					"本地地址：").append(libraryitem.path).toString());
			adapter.setItems(items);
			File file = new File(libraryitem.path);
			if (!file.exists()) {
				continue;
			}
			file.delete();
			DownloadItem downloaditem = VideoUtils
					.buildDownloadItemFromVideo(libraryitem);
			activity.downloadPanel.finishedPage.removeItem(downloaditem);
		} while (true);
		adapter.selectAll(false);
		updateSelectedCount();
	}

	public final void onClick(View view) {
		int i = view.getId();
		// On the edit title this button leaves edit mode.
		if (i == R.id.lib_config_select) {
			setEditMode(false);
		} else {
			if (i == R.id.lib_delete_btn) {
				List list = getSelectedItems();
				// Deletion waits for the confirmation dialog, which is given this layout; with
				// nothing selected only a toast appears.
				if (list != null && list.size() > 0) {
					DialogHelper.showDeleteAllLibDialog(activity, this);
					return;
				}
				Toast.makeText(activity,
						activity.getString(R.string.select_nothing), Toast.LENGTH_LONG).show();
				return;
			}
			if (R.id.lib_select_count_layout == i) {
				normalMenu.showAsDropDown(selectCount);
				// The count area is highlighted while its menu is open.
				selectCountLayout
						.setBackgroundResource(R.drawable.menu_selected);
				return;
			}
			if (R.id.lib_title_more == i) {
				moreMenu.showAsDropDown(moreButton);
			}
		}
	}

	public static String mediaType = "video";
	public static Map cache = new HashMap();
	public Handler scanHandler;
	/**
	 * Public and shared with the adapter, so changes here and through adapter.getItems() must stay
	 * in step with adapter.selected.
	 */
	public List items;
	MainActivity activity;
	public LinearLayout root;
	RelativeLayout emptyView;
	ListView listView;
	LibVideoAdapter adapter;
	LinearLayout progressView;
	RelativeLayout selectCountLayout;
	private PulldownMenu normalMenu;
	private PulldownMenu moreMenu;
	private View titleNormal;
	private View titleEdit;
	private ImageView selectButton;
	private ImageView deleteButton;
	private TextView selectCount;
	private ImageView moreButton;
	Thread scanThread;
	/**
	 * Created with the object and linked to it in the constructor before registration.
	 */
	public final ScanSdReceiver scanReceiver = new ScanSdReceiver();
}
