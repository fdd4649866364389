/*
 * Builds the app's dialogs and popup menus: each static method inflates a layout, fills its text
 * or list, wires button or item handlers from this package that hold the dialog or popup so they
 * can dismiss it, then shows it. Plain Dialogs use R.style.dialog with a full-size content view;
 * confirmation prompts reuse one AlertDialog layout with commit and cancel buttons and a title
 * ending in "?"; menus fill a ListView with resource labels inside a UUPopupWindow placed at
 * offset 100,100. Callers pass the owning page or activity so the handlers can act on it after the
 * user picks.
 */
package com.torneno.videograbber.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.model.LibraryItem;
import com.torneno.videograbber.bookmark.UUPopupWindow;

public final class DialogHelper {

	private static View dialogView = null;
	private static ListView dialogListView = null;

	/**
	 * 显示激活对话框
	 * 
	 * @param context
	 *            上下文环境
	 * 
	 * */
	public static void showActivationDialog(final Context context) {

		final View view = LayoutInflater.from(context).inflate(
				R.layout.activity_main_menu_active, null);

		final EditText et_email = (EditText) view
				.findViewById(R.id.et_active_email);

		final EditText et_code = (EditText) view
				.findViewById(R.id.et_active_code);

		final Button btn_Active = (Button) view.findViewById(R.id.bt_active);

		final Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);

		final Dialog mDialog = new Dialog(context, R.style.dialog);

		// The context must be a MainActivity, because it is cast here for NameCheckClickListener,
		// which also gets both edit fields and the dialog; any other Context throws
		// ClassCastException.
		btn_Active.setOnClickListener(new NameCheckClickListener(et_email,
				et_code, mDialog, (MainActivity) context));

		// Cancel only dismisses the dialog and leaves both fields untouched.
		btn_cancel.setOnClickListener(new DismissClickListener(mDialog));

		// MATCH_PARENT for both sizes makes the inflated layout fill the dialog window, which is
		// shaped by R.style.dialog.
		mDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mDialog.show();

	}

	/**
	 * Opens a rename dialog for a download item: only the base name is edited while the extension
	 * is kept apart, and the commit handler receives the OnRenameListener.
	 */
	public static void showRenameDialog(Context ctx, DownloadItem item,
			final OnRenameListener renameListener) {
		final Context context = ctx;
		String title = item.getTitle();
		final String[] parts = new String[2];

		// The title is split at its last dot: "clip.v2.mp4" gives "clip.v2" and ".mp4"; an empty
		// title or one without a dot keeps the whole title with an empty extension.
		if (TextUtils.isEmpty(title) || !title.contains(".")) {
			parts[0] = title;
			parts[1] = "";
		} else {
			parts[0] = title.substring(0, title.lastIndexOf("."));
			parts[1] = title.substring(title.lastIndexOf("."));
		}

		final View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_rename, null);

		final Button cancel = (Button) view.findViewById(R.id.cacel_rename);
		final Button commit = (Button) view.findViewById(R.id.commit_rename);
		final EditText editText = (EditText) view.findViewById(R.id.et_rename);

		// Only the base name goes into the field; parts, with the extension in parts[1], is handed
		// to RenameClickListener with the field, item, dialog and callback.
		editText.setText(parts[0]);

		final Dialog mDialog = new Dialog(context, R.style.dialog);

		cancel.setOnClickListener(new DialogDismissListener(mDialog));

		commit.setOnClickListener(new RenameClickListener(editText, parts,
				context, item, mDialog, renameListener));

		mDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Touches outside the dialog do not close it, so it ends through its buttons or the back
		// key.
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.show();

	}

	/**
	 * 我的影片界面显示删除所有片片的对话框
	 * 
	 * @param context
	 *            上下文环境
	 * @param layout
	 *            下载管理界面的影片界面
	 * */
	public static void showDeleteAllLibDialog(Context context,
			final LibLayout layout) {

		// show() runs before the window's setContentView so the custom layout replaces the default
		// AlertDialog layout, which is installed when the dialog is first shown; in the other
		// order the custom buttons would be overwritten.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(true);
		dialog.getWindow().setContentView(R.layout.alertdialog_quit);
		// Commit hands the dialog and the library layout to DeleteSelectedConfirmListener; cancel
		// goes to CancelDialogListener.
		dialog.getWindow().findViewById(R.id.bt_commit)
				.setOnClickListener(new DeleteSelectedConfirmListener(dialog, layout));
		dialog.getWindow().findViewById(R.id.bt_cancel)
				.setOnClickListener(new CancelDialogListener(dialog));

		final TextView titleView = ((TextView) dialog.getWindow()
				.findViewById(R.id.tv_title));

		final String title = context.getString(R.string.download_delete_all)
				+ "?";
		titleView.setText(title);
	}

	/**
	 * 显示在影片界面点击之后出现的对话框中的菜单
	 * 
	 * @param context
	 *            上下文环境
	 * @param layout
	 *            下载管理界面的影片界面
	 * **/
	public static synchronized void showLibItemMenu(final Context context,
			final LibLayout layout, final LibraryItem item) {

		// This method is synchronized on the DialogHelper class, so it never builds its popup at
		// the same time as the other synchronized show methods.
		final View contentView = LayoutInflater.from(context).inflate(R.layout.lib_dialog,
				null);

		final TextView titleView = ((TextView) contentView
				.findViewById(R.id.dialog_text));
		titleView.setText(item.name);

		final ListView listView = (ListView) contentView
				.findViewById(R.id.dialog_list_urls);

		final Resources resources = context.getResources();

		final String play = resources.getString(R.string.download_play);
		final String share = resources.getString(R.string.download_share);
		final String rename = resources.getString(R.string.download_rename);
		final String delete = resources.getString(R.string.download_delete);
		// The clicked position reaches LibItemMenuClickListener, and this array fixes which label
		// sits at each position: 0 play, 1 share, 2 rename, 3 delete.
		final String[] elements = new String[] { play, share, rename, delete };
		final ArrayAdapter adapter = new ArrayAdapter(context,
				R.layout.lib_dialog_item, R.id.dialog_text_url, elements);

		listView.setAdapter(adapter);

		final UUPopupWindow popupWindow = new UUPopupWindow(contentView);
		popupWindow.setFocusable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);

		listView.setOnKeyListener(new BackKeyPopupListener(popupWindow));

		listView.setOnItemClickListener(new LibItemMenuClickListener(layout,
				item, popupWindow));

		// The popup appears at a fixed offset of 100,100 with no gravity, whichever row was
		// pressed.
		popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 100, 100);

	}

	/**
	 * 正在下载过程中和失败之后的菜单弹出框
	 * 
	 * @param context
	 *            上下文环境
	 * @param downloadPage
	 *            下载管理界面的正在下载界面
	 * {@link com.torneno.videograbber.ui.DownloadPage}
	 * @param downloadItem
	 *            下载管理界面列出的列表条目 {@link com.torneno.videograbber.model.DownloadItem}
	 * **/
	public static synchronized void showTaskMenu(final Context context,
			final DownloadPage downloadPage, final DownloadItem downloadItem) {

		// Same popup menu as showLibItemMenu, but its rows depend on the download item's state.
		final View contentView = LayoutInflater.from(context).inflate(R.layout.lib_dialog,
				null);
		final TextView textView = ((TextView) contentView
				.findViewById(R.id.dialog_text));
		textView.setText(downloadItem.getTitle());

		ListView listView = (ListView) contentView.findViewById(R.id.dialog_list_urls);

		String[] elements = null;
		final Resources resources = context.getResources();
		// State decides the rows: -1 and 3 give start, stop, delete, clear; 0 and 1 give pause,
		// stop, delete, clear; 2 gives start, delete, clear without stop.
		switch (downloadItem.getState()) {
		case -1:
			final String start = resources
					.getString(R.string.download_start_downloading);
			final String p = resources.getString(R.string.download_stop);
			final String s = resources.getString(R.string.download_delete);
			final String r = resources.getString(R.string.download_clear);
			elements = new String[] { start, p, s, r };
			break;
		case 0:
			final String p1 = resources.getString(R.string.download_pause);
			final String s1 = resources.getString(R.string.download_stop);
			final String r1 = resources.getString(R.string.download_delete);
			final String d = resources.getString(R.string.download_clear);
			elements = new String[] { p1, s1, r1, d };
			break;
		case 1:
			final String p2 = resources.getString(R.string.download_pause);
			final String s2 = resources.getString(R.string.download_stop);
			final String r2 = resources.getString(R.string.download_delete);
			final String d2 = resources.getString(R.string.download_clear);
			elements = new String[] { p2, s2, r2, d2 };
			break;
		case 2:
			final String s4 = resources.getString(R.string.download_start_downloading);
			final String r4 = resources.getString(R.string.download_delete);
			final String d4 = resources.getString(R.string.download_clear);
			elements = new String[] { s4, r4, d4 };
			break;
		case 3:
			final String p3 = resources.getString(R.string.download_start_downloading);
			final String s3 = resources.getString(R.string.download_stop);
			final String r3 = resources.getString(R.string.download_delete);
			final String d3 = resources.getString(R.string.download_clear);
			elements = new String[] { p3, s3, r3, d3 };
			break;
		default:
			break;
		}
		// The adapter shows each label in the dialog_text_url view of the lib_dialog_item row
		// layout.
		listView.setAdapter(new ArrayAdapter(context, R.layout.lib_dialog_item,
				R.id.dialog_text_url, elements));

		final UUPopupWindow popupWindow = new UUPopupWindow(contentView);
		popupWindow.setFocusable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);

		listView.setOnKeyListener(new PopupKeyListener(popupWindow));

		// Row positions differ between states (position 1 is stop in state 0 but delete in state
		// 2), and NameItemClickListener is given the labels array itself with the item, page and
		// popup.
		listView.setOnItemClickListener(new NameItemClickListener(elements,
				downloadItem, downloadPage, popupWindow));
		popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 100, 100);

	}

	/**
	 * 显示删除所有子项Dialog的处理
	 * 
	 * @param context
	 *            上下文环境
	 * @param libraryPage
	 *            下载已完成界面
	 * */
	public static void showDeleteAllDialog(Context context, final LibraryPage libraryPage) {
		// Like showDeleteAllLibDialog, but commit goes to ClearAllConfirmListener with the
		// finished-downloads page and cancel to CancelAlertDialogListener.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(true);
		dialog.getWindow().setContentView(R.layout.alertdialog_quit);

		dialog.getWindow().findViewById(R.id.bt_commit)
				.setOnClickListener(new ClearAllConfirmListener(dialog, libraryPage));

		dialog.getWindow().findViewById(R.id.bt_cancel).setOnClickListener(new CancelAlertDialogListener(dialog));

		final TextView titleView = ((TextView) dialog.getWindow()
				.findViewById(R.id.tv_title));

		final String title = context.getString(R.string.download_delete_all)
				+ "?";
		titleView.setText(title);
	}

	/**
	 * 点击下载已完成页面中的listView子项后弹出菜单
	 * 
	 * @param context
	 *            Activity上下文
	 * @param libraryPage
	 *            下载已完成界面
	 * @param downloadItem
	 *            列表中的每个子项
	 * */
	public static synchronized void showDownloadedItemMenu(
			final Context context, final LibraryPage libraryPage,
			final DownloadItem downloadItem) {

		// Uses the downloaded_dialog layout and five rows; the fifth, clear at position 4, is
		// absent from the menu built by showLibItemMenu.
		final View contentView = LayoutInflater.from(context).inflate(
				R.layout.downloaded_dialog, null);

		final TextView titleView = ((TextView) contentView
				.findViewById(R.id.dialog_text));
		titleView.setText(downloadItem.getTitle());

		final ListView listView = (ListView) contentView.findViewById(R.id.dialog_list_urls);

		final String open = context.getResources().getString(R.string.download_play);
		final String share = context.getResources().getString(R.string.download_share);
		final String rename = context.getResources().getString(R.string.download_rename);
		final String delete = context.getResources().getString(R.string.download_delete);
		final String delete_all = context.getResources().getString(R.string.download_clear);
		final String[] elements = new String[] { open, share, rename, delete, delete_all };
		final ArrayAdapter adapter = new ArrayAdapter(context,
				R.layout.lib_dialog_item, R.id.dialog_text_url, elements);
		listView.setAdapter(adapter);

		final UUPopupWindow popupWindow = new UUPopupWindow(contentView);
		popupWindow.setFocusable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);

		listView.setOnKeyListener(new BackKeyDismissListener(popupWindow));

		// ItemClickDismissListener receives the page, item and popup and is called with the
		// clicked position among these five rows.
		listView.setOnItemClickListener(new ItemClickDismissListener(
				libraryPage, downloadItem, popupWindow));

		popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 100, 100);
	}

	/**
	 * 显示试用切换为购买界面dialog
	 * 
	 * @param activity
	 *            上下文环境
	 * @param completionCallback
	 *            回调接口
	 * */
	public static void showTrialTipDialog(final MainActivity activity, CompletionCallback completionCallback) {

		// The callback may be null; ContinueTrialClickListener checks it before calling
		// onComplete.
		final CompletionCallback callback = completionCallback;
		final View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_trial_version_tip, null);

		final TextView tv_remainCountText = (TextView) view
				.findViewById(R.id.dialog_remain_count);

		final Button bt_activate = (Button) view.findViewById(R.id.bt_active);

		final Button bt_Buy = (Button) view.findViewById(R.id.bt_buy);

		final Button bt_ContinueTrial = (Button) view
				.findViewById(R.id.bt_continue_trial);

		// new Handler() binds to the calling thread's Looper, so the remaining-count text is
		// filled on that thread after this method returns and the dialog is shown; calling from a
		// thread without a Looper throws.
		new Handler().post(new TrialCountUpdater(activity, tv_remainCountText));

		final Dialog mDialog = new Dialog(activity, R.style.dialog);

		// Each of the three buttons dismisses the dialog: activate then runs the settings panel's
		// activation check, buy opens the store URL, continue runs the callback.
		bt_activate.setOnClickListener(new ActivateClickListener(mDialog, activity));

		bt_Buy.setOnClickListener(new BuyClickListener(activity, mDialog));

		bt_ContinueTrial.setOnClickListener(new ContinueTrialClickListener(callback, mDialog));

		mDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mDialog.show();
	}

	/**
	 * 主界面类型对应的菜单
	 * 
	 * @param activity
	 *            Activity上下文
	 * 
	 * */
	public static synchronized void showMainTypeMenu(final MainActivity activity, final String url) {

		final View view = LayoutInflater.from(activity).inflate(
				R.layout.main_dialog, null);

		ListView listView = (ListView) view.findViewById(R.id.dialog_list_urls);

		// Labels come from R.array.main_dialog_type, and MainTypeClickListener indexes the same
		// array with the clicked position, so both lookups must keep using one array.
		final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				activity, R.layout.main_dialog_item, R.id.dialog_text_url,
				activity.getResources().getStringArray(R.array.main_dialog_type));
		listView.setAdapter(adapter);

		final UUPopupWindow popupWindow = new UUPopupWindow(view);
		popupWindow.setFocusable(true);

		// The inflated view is passed too so the listener can read the dialog_check_box state at
		// click time.
		listView.setOnItemClickListener(new MainTypeClickListener(popupWindow, activity, url, view));

		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 100, 100);
	}

	/**
	 * 显示安装插件的dialog
	 * 
	 * @param context
	 *            上下文
	 * */
	public static void showInstallPluginDialog(final Context context) {
		// Cancel only dismisses; install starts a store VIEW intent through InstallClickListener
		// and then dismisses.
		final View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_install_plugin, null);
		final Button cancel = (Button) view.findViewById(R.id.cacel_install);
		final Button install = (Button) view.findViewById(R.id.install);

		final Dialog mDialog = new Dialog(context, R.style.dialog);

		cancel.setOnClickListener(new CancelInstallClickListener(mDialog));

		install.setOnClickListener(new InstallClickListener(context, mDialog));

		mDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mDialog.show();
	}

	/**
	 * 显示删除条目dialog
	 * 
	 * @param context
	 *            上下文
	 * @param libraryPage
	 *            下载已完成界面
	 * @param item
	 *            DownloadItem类型对象
	 * */
	public static void showDeleteItemDialog(Context context, final LibraryPage libraryPage, final DownloadItem item) {
		// Same show-first order as the other AlertDialogs; commit passes the item to
		// DeleteItemConfirmListener.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(true);
		dialog.getWindow().setContentView(R.layout.alertdialog_quit);
		dialog.getWindow()
				.findViewById(R.id.bt_commit)
				.setOnClickListener(
						new DeleteItemConfirmListener(dialog, libraryPage, item));
		dialog.getWindow().findViewById(R.id.bt_cancel)
				.setOnClickListener(new CancelAlertListener(dialog));

		final TextView titleView = ((TextView) dialog.getWindow()
				.findViewById(R.id.tv_title));
		// The title is the single-item delete string plus "?", while both delete-all prompts use
		// the delete-all string.
		final String title = context.getString(R.string.download_delete)
				+ "?";
		titleView.setText(title);
	}

}
