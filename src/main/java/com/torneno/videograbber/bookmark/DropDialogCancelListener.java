package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

//“取消/確定”的下拉框对话框确定事件
final class DropDialogCancelListener implements View.OnClickListener {
	private final BookMarkInputListener callback;
	private final EditText edit1;
	private final EditText edit2;
	private final DropListPopup dropList;
	private final Dialog dialog;

	DropDialogCancelListener(BookMarkInputListener callback, EditText edit1, EditText edit2,
			DropListPopup dropList, Dialog dialog) {
		this.callback = callback;
		this.edit1 = edit1;
		this.edit2 = edit2;		
		this.dropList = dropList;
		this.dialog = dialog;
	}
	
	/**
	 * Reads both fields and the popup selection at click time, reports them through
	 * onConfirm, then dismisses. The callback runs before the dialog closes.
	 */
	@Override
	public final void onClick(View v) {
		callback.onConfirm(this.edit1.getText().toString(), this.edit2.getText().toString(), this.dropList.getSelectedIndex());
		dialog.dismiss();
	}
}
