package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

//“取消/確定”的下拉框对话框取消事件
final class DropDialogAltListener implements View.OnClickListener {
	private final BookMarkInputListener callback;
	private final EditText nameEdit;
	private final EditText urlEdit;
	private final DropListPopup dropList;
	private final Dialog dialog;

	DropDialogAltListener(BookMarkInputListener callback, EditText nameEdit, EditText urlEdit,
			DropListPopup dropList, Dialog dialog) {
		this.callback = callback;
		this.nameEdit = nameEdit;
		this.urlEdit = urlEdit;		
		this.dropList = dropList;
		this.dialog = dialog;
	}
	
	/**
	 * Reads both fields and the popup selection at click time, reports them through
	 * onCancel, then dismisses. getText().toString() never yields null.
	 */
	@Override
	public final void onClick(View v) {
		callback.onCancel(this.nameEdit.getText().toString(), this.urlEdit.getText().toString(), this.dropList.getSelectedIndex());
		dialog.dismiss();
	}
}
