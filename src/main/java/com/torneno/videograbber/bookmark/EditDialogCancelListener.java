/*
 * Click handler built with the edit dialog, its EditText and a NameEnteredListener; the dialog and
 * field must exist before it is constructed, since it keeps direct references to them.
 */
package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

//“编辑对话框”的“取消”事件
final class EditDialogCancelListener implements View.OnClickListener {
	private final NameEnteredListener callback;
	private final EditText edit;
	private final Dialog dialog;

	EditDialogCancelListener(NameEnteredListener callback, EditText edit,
			Dialog dialog) {
		this.callback = callback;
		this.edit = edit;
		this.dialog = dialog;
	}

	/**
	 * Runs on the cancel tap and always ends by dismissing the dialog it was built with.
	 */
	@Override
	public final void onClick(View v) {
		this.edit.getText().toString();
		dialog.dismiss();
	}
}
