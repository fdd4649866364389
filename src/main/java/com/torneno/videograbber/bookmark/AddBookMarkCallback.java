package com.torneno.videograbber.bookmark;

import android.content.Context;

import apt.free.video.download.R;

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;
import com.torneno.videograbber.database.BookMarkDao;

import java.util.List;

final class AddBookMarkCallback implements BookMarkInputListener{

	private final BookMarkInputListener callback;
	private final Context context;
	private final List folders;
	
	AddBookMarkCallback(BookMarkInputListener callback, Context context, List folders){
		this.callback = callback;
		this.context = context;
		this.folders = folders;
	}
	
	@Override
	public final void onCancel(String name, String url, int position){
		if(callback != null)callback.onCancel(name, url, position);
	}
	
	@Override
	public final void onConfirm(String name, String url, int position){
		// An empty or null name or url shows a toast and returns, so nothing is saved and the
		// wrapped listener is not called.
		if(name == null || name.equals("")){
			CustomToast.showMessage(context, R.string.bookmark_add_name_empty);
			return;
		}
		if(url == null || url.equals("")){
			CustomToast.showMessage(context, R.string.bookmark_add_url_empty);
			return;
		}
		BookMark bookMark = new BookMark();
		bookMark.setName(name);
		if(BookMarkDialogs.isHttpUrl(url.toString())){
			bookMark.setUrl(url);
		}else{
			bookMark.setUrl("http://" + url);
		}
		// Position 0 is the default entry and gives folder id -1. For folders [A id 7, B id 9],
		// position 2 reads folders.get(1) and gives id 9.
		bookMark.setFolderId(position==0?-1:((BookMarkFolder)folders.get(position-1)).getId());
		BookMarkDao.addBookMark(bookMark, context);
		CustomToast.showMessage(context, R.string.bookmark_add_success);
		if(callback != null)callback.onConfirm(name, url, position);
	}
}
