package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

//“取消/確定”的下拉框对话框确定事件
final class DropDialogOkListener implements View.OnClickListener {
	private final BookMarkInputListener callback;
	private final EditText edit1;
	private final EditText edit2;
	private final DropListPopup dropList;
	private final Dialog dialog;

	DropDialogOkListener(BookMarkInputListener callback, EditText edit1, EditText edit2,
			DropListPopup dropList, Dialog dialog) {
		this.callback = callback;
		this.edit1 = edit1;
		this.edit2 = edit2;		
		this.dropList = dropList;
		this.dialog = dialog;
	}
	
	/**
	 * Reads both fields and the popup selection at click time, reports them through
	 * onCancel, then dismisses. getText().toString() never yields null.
	 */
	@Override
	public final void onClick(View v) {
		callback.onCancel(this.edit1.getText().toString(), this.edit2.getText().toString(), this.dropList.getSelectedIndex());
		dialog.dismiss();
	}
}
