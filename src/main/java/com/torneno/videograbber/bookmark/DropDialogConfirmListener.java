package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

//“取消/確定”的下拉框对话框确定事件
final class DropDialogConfirmListener implements View.OnClickListener {
	private final BookMarkInputListener callback;
	private final EditText nameEdit;
	private final EditText urlEdit;
	private final DropListPopup dropList;
	private final Dialog dialog;

	DropDialogConfirmListener(BookMarkInputListener callback, EditText nameEdit, EditText urlEdit,
			DropListPopup dropList, Dialog dialog) {
		this.callback = callback;
		this.nameEdit = nameEdit;
		this.urlEdit = urlEdit;		
		this.dropList = dropList;
		this.dialog = dialog;
	}
	
	/**
	 * Reads both fields and the popup selection at click time, reports them through
	 * onConfirm, then dismisses. The callback runs before the dialog closes.
	 */
	@Override
	public final void onClick(View v) {
		callback.onConfirm(this.nameEdit.getText().toString(), this.urlEdit.getText().toString(), this.dropList.getSelectedIndex());
		dialog.dismiss();
	}
}
