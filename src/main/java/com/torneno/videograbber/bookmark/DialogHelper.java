/*
 * Builds and shows three custom dialogs, each inflated from its own layout into a Dialog with the
 * dialog style and sized to fill the parent. The bookmark dialog pairs two text fields with a
 * DropListPopup, whose selection listener updates a summary row and whose buttons hand both texts
 * and the chosen index to a BookMarkInputListener. The edit dialog wraps one text field, and the
 * update dialog shows HTML in a WebView with buttons tied to a DoneCallback. Each button gets its
 * own listener object that holds the dialog.
 */
package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.util.DebugLog;

//对话框工具
public final class DialogHelper {
	// "取消/確定"对话框
	public final static void showDropListDialog(Context context, DialogConfig dropParam, BookMarkInputListener dropListener) {
		// Every setting is copied out of dropParam before any view is built.
		String title, textEdit2,
				textEdit1, text1, text2, text3, btnCancel, btnConfirm;
		String[] items;
		int selectedIndex;
		// A null dropParam makes this method do nothing: no dialog is created or shown.
		if (dropParam != null) {
			title = dropParam.getTitle();
			textEdit1 = dropParam.getNameText();
			textEdit2 = dropParam.getUrlText();
			text1 = dropParam.getNameLabel();
			text2 = dropParam.getUrlLabel();
			text3 = dropParam.getFolderLabel();
			btnCancel = dropParam.getCancelText();
			btnConfirm = dropParam.getConfirmText();
			items = dropParam.getItems();
			selectedIndex = dropParam.getSelectedIndex();
			
			// 对话框DIALOG内容
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_withdroplist, null);
			// 对话框DIALOG框
			final Dialog dialog = new Dialog(context, R.style.dialog);
			view.findViewById(R.id.root_view);
			TextView titleView = (TextView) view
					.findViewById(R.id.dialog_withdroplist_title);
			TextView textView1 = (TextView) view
					.findViewById(R.id.dialog_withdroplist_text1);
			TextView textView2 = (TextView) view
					.findViewById(R.id.dialog_withdroplist_text2);
			TextView textView3 = (TextView) view
					.findViewById(R.id.dialog_withdroplist_text3);

			EditText editText1 = (EditText) view
					.findViewById(R.id.dialog_withdroplist_edittext1);
			EditText editText2 = (EditText) view
					.findViewById(R.id.dialog_withdroplist_edittext2);

			TextView button1 = (TextView) view
					.findViewById(R.id.dialog_withdroplist_btn1);
			TextView button2 = (TextView) view
					.findViewById(R.id.dialog_withdroplist_btn2);

			ImageView titledivImageView = (ImageView) view
					.findViewById(R.id.dialog_withdroplist_title_div);

			ImageView dropListImageView = (ImageView) view
					.findViewById(R.id.dialog_withdroplist_image_left);
			TextView centerTextView = (TextView) view
					.findViewById(R.id.dialog_withdroplist_text_center);

			View dropListFocusView = (View) view
					.findViewById(R.id.dialog_withdroplist_droplist);

			// 初始化下拉列表
			final DropListPopup dropList = new DropListPopup(context, items,
					selectedIndex);
			// The popup's selection listener applies the same icon and label rules as the initial
			// setup below, so the summary row follows later picks.
			dropList.setListener(new DialogDropListSelectionListener(
					dropListImageView, centerTextView, items));

			// A null or empty label keeps whatever text the layout defines for that button.
			if (btnCancel != null && !btnCancel.equals("")) {
				button1.setText(btnCancel);
			}
			if (btnConfirm != null && !btnConfirm.equals("")) {
				button2.setText(btnConfirm);
			}

			// The title and its divider are shown or hidden together, and an empty title hides
			// both.
			if (title != null && !title.equals("")) {
				titleView.setVisibility(View.VISIBLE);
				titledivImageView.setVisibility(View.VISIBLE);
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
				titledivImageView.setVisibility(View.GONE);
			}

			textView1.setText(text1);
			textView2.setText(text2);
			textView3.setText(text3);

			editText1.setText(textEdit1);
			editText2.setText(textEdit2);

			// The initial summary row uses the same rule as DialogDropListSelectionListener: index
			// 0 gets the gen icon and the others get the folder icon.
			if (selectedIndex == 0) {
				dropListImageView.setImageResource(R.drawable.dialog_droplist_gen);
			} else {
				dropListImageView.setImageResource(R.drawable.dialog_droplist_folder);
			}

			// selectedIndex must be a valid index into items, or this throws
			// ArrayIndexOutOfBoundsException before the dialog is shown.
			centerTextView.setText(items[selectedIndex]);

			// 取消
			button1.setOnClickListener(new DropDialogCancelListener(
					dropListener, editText1, editText2, dropList, dialog));
			// 確定
			button2.setOnClickListener(new DropDialogOkListener(
					dropListener, editText1, editText2, dropList, dialog));

			// 下拉列表事件
			dropListFocusView
					.setOnClickListener(new DropListOpenClickListener(
							dropListFocusView, dropList));

			// 处理在使用切换键切换下拉窗时，下拉窗取消焦点时，将子视图的焦点也取消的问题,使切换键重新可用
			dropListFocusView
					.setOnFocusChangeListener(new DropListFocusResetListener(
							dropListFocusView));

			// Content is attached only after all views are wired, and then the dialog is shown;
			// the method returns without waiting for input.
			dialog.setContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			dialog.show();
		}
	}

	// 编辑对话框
	public final static void showEditDialog(Context activity, String title,
			String text, String cancelBtnText, String okBtnText,
			final NameEnteredListener listener) {
		// 得到对话框的内容布局
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_withedittext, null);
		// 创建对话框的DIALOG对象
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		// 得到对话框内控件
		TextView titleView = (TextView) view
				.findViewById(R.id.dialog_withedittext_title);
		// Uses the same inflate-and-fill pattern as the bookmark dialog, but with a single text
		// field.
		EditText editText = (EditText) view
				.findViewById(R.id.dialog_withedittext_edittext);
		TextView btnCancel = (TextView) view
				.findViewById(R.id.dialog_withedittext_btn1);
		TextView btnOk = (TextView) view
				.findViewById(R.id.dialog_withedittext_btn2);
		ImageView titledivImageView = (ImageView) view
				.findViewById(R.id.dialog_withedittext_title_div);

		// A null or empty label falls back to the layout's text.
		if (cancelBtnText != null && !cancelBtnText.equals("")) {
			btnCancel.setText(cancelBtnText);
		}
		if (okBtnText != null && !okBtnText.equals("")) {
			btnOk.setText(okBtnText);
		}

		if (title != null && !title.equals("")) {
			titleView.setVisibility(View.VISIBLE);
			titledivImageView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
			titledivImageView.setVisibility(View.GONE);
		}

		// Prefills the field; the cancel and OK listeners get this same EditText, so they can read
		// its text when clicked.
		editText.setText(text);
		btnCancel.setOnClickListener(new EditDialogCancelListener(listener, editText,
				dialog));
		btnOk.setOnClickListener(new InputDialogOkListener(listener,
				editText, dialog));
		view.findViewById(R.id.root_view);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		dialog.show();
	}

	// 下载软件版本更新提示框
	public final static void showUpdateDialog(final Context activity,
			String updateInfo, String updateVersion, String message,
			String pushMessage, final DoneCallback callback) {
		// The layout has two button groups, and which one is visible depends on whether message is
		// null.
		final View view = LayoutInflater.from(activity).inflate(
				R.layout.update_dialog, null);
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		TextView textViewInfo = (TextView) view.findViewById(R.id.tv_title);
		TextView tv = (TextView) view.findViewById(R.id.tv_version);
		LinearLayout updateLayout = (LinearLayout) view
				.findViewById(R.id.ll_update);
		LinearLayout pushLayout = (LinearLayout) view
				.findViewById(R.id.ll_push);
		WebView tvMsg = (WebView) view.findViewById(R.id.tv_update_changeinfo);

		// 显示网页
		DebugLog.logError("网页" + message);
		// The background colour and UTF-8 default encoding are set before any data is loaded.
		tvMsg.setBackgroundColor(Color.WHITE);// 设置背景色
		tvMsg.getSettings().setDefaultTextEncodingName("utf-8");// 设置字符编码

		// A non-null message shows the update group and loads message as HTML. Otherwise the push
		// group appears and pushMessage is loaded only if it is non-null, so the WebView stays
		// empty when both are null.
		if (message != null) {
			updateLayout.setVisibility(View.VISIBLE);
			pushLayout.setVisibility(View.GONE);
			tvMsg.loadData(message, "text/html", "UTF-8");
		} else {
			updateLayout.setVisibility(View.GONE);
			pushLayout.setVisibility(View.VISIBLE);

			if (pushMessage != null) {
				tvMsg.loadData(pushMessage, "text/html", "UTF-8");
			}
		}

		tv.setText(updateVersion);
		textViewInfo.setText(updateInfo);
		// Touching outside the dialog does not close it.
		dialog.setCanceledOnTouchOutside(false);
		Button update = (Button) view.findViewById(R.id.bt_update);
		Button cancel = (Button) view.findViewById(R.id.bt_cancel);
		Button commit = (Button) view.findViewById(R.id.bt_commit);
		// The update button calls onDone and then dismisses, while the cancel and commit buttons
		// only dismiss.
		update.setOnClickListener(new UpdateConfirmListener(callback, dialog));
		cancel.setOnClickListener(new UpdateCancelListener(callback, dialog));
		commit.setOnClickListener(new DismissDialogListener(dialog));
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		dialog.show();

	}

}
