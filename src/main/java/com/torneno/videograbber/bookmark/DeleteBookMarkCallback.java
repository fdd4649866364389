/*
 * Confirming deletes whatever the BookMarkView has selected, shows a success toast and then tells
 * the wrapped listener, if there is one. Cancelling only forwards.
 */
package com.torneno.videograbber.bookmark;

import android.content.Context;

import apt.free.video.download.R;

final class DeleteBookMarkCallback implements ActionListener{

	private final BookMarkView view;
	private final Context context;
	private final ActionListener callback;
	
	DeleteBookMarkCallback(BookMarkView view, Context context, ActionListener callback){
		this.view = view;
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public final void onConfirm(){
		view.deleteSelected();
		CustomToast.showMessage(context, R.string.bookmark_del_success);
		if(callback != null)callback.onConfirm();
	}
	
	@Override
	public final void onCancel(){
		if(callback != null)callback.onCancel();
	}
}
