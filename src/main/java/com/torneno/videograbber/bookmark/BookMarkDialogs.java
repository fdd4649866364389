/*
 * Static entry points that build the bookmark dialogs: delete confirmation, add, add with a
 * prefilled url, and edit. The add and edit variants fill a DialogConfig with resource strings and
 * a folder drop list. Entry 0 of that list is the default and entries 1..n are the folders from
 * BookMarkDao. They pass it to DialogHelper together with an AddBookMarkCallback or
 * EditBookMarkCallback, which saves the result. The prefilled variant instead inflates its own
 * layout, wires the buttons straight to the caller's listener and adds a support-site link.
 */
package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;
import com.torneno.videograbber.database.BookMarkDao;

import java.util.List;

public final class BookMarkDialogs {
	
	/**
	 * 网址是否是Http
	 * @param url
	 * @return
	 */
	public static boolean isHttpUrl(String url){
		if(url.trim().indexOf("http://")==0 || url.trim().indexOf("https://")==0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 删除书签对话框
	 */
	public static void showDeleteBookMarkDialog(Context context, BookMarkView view, ActionListener callback){
		Resources res = context.getResources();
		String title = res.getString(R.string.bookmark_delete_hit);
		String cancel = res.getString(R.string.cancel);
		String confirm = res.getString(R.string.config);
		// Wrapping the caller's listener means that on confirm the view's selection is deleted and
		// a toast shown before the caller hears of it. Cancel is just passed on.
		DeleteBookMarkCallback callback2 = new DeleteBookMarkCallback(view, context, callback); 
		View dialog      = LayoutInflater.from(context).inflate(R.layout.dialog_withtitle, null);
		// The inflated view is put into a Dialog themed with R.style.dialog, and setContentView
		// below sizes it to fill the window.
		Dialog myDialog  = new Dialog(context, R.style.dialog);
		//标题
		TextView topLabel      = (TextView) dialog.findViewById(R.id.dialog_withtitle_title);
		//内容
		TextView content1Label = (TextView) dialog.findViewById(R.id.dialog_withtitle_content1);
		TextView content2Label = (TextView) dialog.findViewById(R.id.dialog_withtitle_content2);
		//按钮
		TextView altLabel      = (TextView) dialog.findViewById(R.id.dialog_withtitle_btn1);
		TextView nextLabel     = (TextView) dialog.findViewById(R.id.dialog_withtitle_btn2);
		//分割线
		ImageView topDivid     = (ImageView) dialog.findViewById(R.id.dialog_withtitle_title_div);
		
		if(cancel!=null && !cancel.equals(""))altLabel.setText(cancel);
		if(confirm!=null && !confirm.equals(""))nextLabel.setText(confirm);
		//不显示标题
		topLabel.setVisibility(View.GONE);
		topDivid.setVisibility(View.GONE);
		
		if(title!=null){
			content1Label.setText(title);
		}else{
			content1Label.setText("");
		}
		content2Label.setText("");
		content2Label.setVisibility(View.GONE);
		content1Label.setGravity(Gravity.CENTER);
		
		altLabel.setOnClickListener(new BookMarkCancelListener(callback2, myDialog));
		nextLabel.setOnClickListener(new BookMarkConfirmListener(callback2, myDialog));
		
		dialog.findViewById(R.id.root_view);
		myDialog.setContentView(dialog, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		myDialog.show();
	}
	
	/**
	 * 新建书签对话框
	 * @param context 上下文容器
	 * @param callback 输入完成后套用此监听器
	 */
	public static void showAddBookMarkDialog(Context context, BookMarkInputListener callback){
		DialogConfig config = new DialogConfig();
		config.setConfirmText(context.getResources().getString(R.string.config));
		config.setCancelText(context.getResources().getString(R.string.cancel));
		config.setNameLabel(context.getResources().getString(R.string.book_mark_add_dialog_name));
		config.setUrlLabel(context.getResources().getString(R.string.book_mark_add_dialog_url));
		config.setFolderLabel(context.getResources().getString(R.string.book_mark_add_dialog_folder));
		config.resetSelectedIndex();
		List<BookMarkFolder> folders = BookMarkDao.getFolders(context);
		// Entry 0 is the default entry, not a folder, and entries 1..n follow the order of
		// getFolders. The same list goes to AddBookMarkCallback, so a chosen position p maps to
		// folders.get(p-1).
		String[] items = new String[folders.size()+1];
		items[0] = context.getResources().getString(R.string.bookmark_dialog);
		for(int i=1; i<=folders.size(); i++){
			items[i] = folders.get(i-1).getName();
		}
		config.setItems(items);
		// This is the same title the prefilled variant picks when both name and url are blank, and
		// nothing is prefilled here.
		config.setTitle(context.getResources().getString(R.string.book_mark_add_dialog_title_empty));
		AddBookMarkCallback callback2 = new AddBookMarkCallback(callback, context, folders);
		DialogHelper.showDropListDialog(context, config, callback2);
	}
	
	/**
	 * 新建书签对话框
	 * @param context
	 * @param name
	 * @param url
	 */
	public static void showAddBookMarkWithUrlDialog(Context context, String name, String url, BookMarkInputListener callback){
		// A null url opens no dialog at all.
		if(url == null)return;
		
		String realUrl;
		if(url.trim().indexOf("http://")==0){
			realUrl = url.trim().substring(7);
		}else{
			realUrl = url.trim();
		}
		
		DialogConfig config = new DialogConfig();
		config.setConfirmText(context.getResources().getString(R.string.config));
		config.setCancelText(context.getResources().getString(R.string.cancel));
		config.setNameLabel(context.getResources().getString(R.string.book_mark_add_dialog_name));
		config.setNameText(name);
		config.setUrlLabel(context.getResources().getString(R.string.book_mark_add_dialog_url));
		config.setUrlText(realUrl);
		config.setFolderLabel(context.getResources().getString(R.string.book_mark_add_dialog_folder));
		config.resetSelectedIndex();
		List<BookMarkFolder> folders = BookMarkDao.getFolders(context);
		String[] items = new String[folders.size()+1];
		items[0] = context.getResources().getString(R.string.bookmark_dialog);
		for(int i=1; i<=folders.size(); i++){
			items[i] = folders.get(i-1).getName();
		}
		config.setItems(items);
		// A non-blank name or url selects the normal title. If both are blank, the empty-title
		// string is used.
		if((name != null && !name.trim().equals("")) || (realUrl != null && !realUrl.trim().equals(""))){
			config.setTitle(context.getResources().getString(R.string.book_mark_add_dialog_title));
		}else{
			config.setTitle(context.getResources().getString(R.string.book_mark_add_dialog_title_empty));
		}

		//--标题
		String title = config.getTitle();
		//--输入框默认文字
		String name_   = config.getNameText();
		String url_    = config.getUrlText();
		//--标签----------------
		String tag1 = config.getNameLabel();
		String tag2 = config.getUrlLabel();
		String tag3 = config.getFolderLabel();
		//--按钮----------------
		String alt   = config.getCancelText();
		String next  = config.getConfirmText();
		//--下拉框----------------
		String[] items_  = config.getItems();
		// DialogConfig only ever holds 0 here, so the drop list opens on the default entry.
		int selected     = config.getSelectedIndex();
		//1 绑定视图，和声明容器关联
		View dialog      = LayoutInflater.from(context).inflate(R.layout.dialog_withdroplist_goto_suppert_site, null);
		Dialog myDialog  = new Dialog(context, R.style.dialog);
		
		//root
		dialog.findViewById(R.id.root_view);
		//标题
		TextView topLabel   = (TextView) dialog.findViewById(R.id.dialog_withdroplist_title);
		//标签
		TextView tag1Label  = (TextView) dialog.findViewById(R.id.dialog_withdroplist_text1);
		TextView tag2Label  = (TextView) dialog.findViewById(R.id.dialog_withdroplist_text2);
		TextView tag3Label  = (TextView) dialog.findViewById(R.id.dialog_withdroplist_text3);
		//输入框
		EditText nameEdit   = (EditText) dialog.findViewById(R.id.dialog_withdroplist_edittext1);
		EditText urlEdit    = (EditText) dialog.findViewById(R.id.dialog_withdroplist_edittext2);
		//下拉框
		View dropView       = dialog.findViewById(R.id.dialog_withdroplist_droplist);
		//按钮
		TextView altLabel  = (TextView) dialog.findViewById(R.id.dialog_withdroplist_btn1);
		TextView nextLabel = (TextView) dialog.findViewById(R.id.dialog_withdroplist_btn2);
		//分割线
		ImageView topDivid   = (ImageView) dialog.findViewById(R.id.dialog_withdroplist_title_div);
		
		TextView support = (TextView) dialog.findViewById(R.id.goto_suppert_site_textview);
		
		ImageView droplistImage = (ImageView)dialog.findViewById(R.id.dialog_withdroplist_image_left);
		
		TextView droplistText = (TextView)dialog.findViewById(R.id.dialog_withdroplist_text_center);
		//2 绑定点击侦听
		
		final DropListPopup dropList  = new DropListPopup(context, items_, selected );

		//2.1 下拉选项侦听---------------------------------------------------------------------------------------------
		dropList.setListener(new DropListSelectionListener(droplistImage, droplistText, items_));
		//3 关联UI
		//3.1 确定取消按钮文字设置
		if(alt!=null && !alt.equals(""))altLabel.setText(alt);
		if(next!=null && !next.equals(""))nextLabel.setText(next);
		//3.2 标题文字设置
		if(title!=null && !title.equals("")){
			topLabel.setVisibility(View.VISIBLE);
			topDivid.setVisibility(View.VISIBLE);
			topLabel.setText(title);
		}else{
			topLabel.setVisibility(View.GONE);
			topDivid.setVisibility(View.GONE);
		}
		
		//3.3 输入框
		tag1Label.setText(tag1);
		tag2Label.setText(tag2);
		tag3Label.setText(tag3);
		
		nameEdit.setText(name_);
		urlEdit.setText(url_);
		
		// Entry 0 is the default entry and gets the general icon, while any folder entry gets the
		// folder icon.
		if(selected==0){
			droplistImage.setImageResource(R.drawable.dialog_droplist_gen);
		}else{
			droplistImage.setImageResource(R.drawable.dialog_droplist_folder);
		}
		
		// items_ always has at least entry 0, so index 0 is in range even when there are no
		// folders.
		droplistText.setText(items_[selected]);
		
		//3.9 绑定侦听
		//确定取消
		altLabel.setOnClickListener(new DropDialogAltListener(callback, nameEdit, urlEdit, dropList, myDialog));
		nextLabel.setOnClickListener(new DropDialogConfirmListener(callback, nameEdit, urlEdit, dropList, myDialog));
		//下拉框点击与焦点处理
		dropView.setOnClickListener(new FocusOpenClickListener(dropView, dropList));
		dropView.setOnFocusChangeListener(new FocusResetListener(dropView));
		//前往支持网站
		support.setOnClickListener(new OpenHelpClickListener(myDialog, context));
		//----------------------------------------------------------------------------
		
		myDialog.setContentView(dialog, new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT
				));
		myDialog.show();
	}
	
	/**
	 * 显示编辑书签对话框
	 * @param context
	 */
	public static void showEditBookMarkDialog(Context context, BookMark bookMark, BookMarkInputListener callback){
		DialogConfig config = new DialogConfig();
		config.setConfirmText(context.getResources().getString(R.string.config));
		config.setCancelText(context.getResources().getString(R.string.cancel));
		config.setNameLabel(context.getResources().getString(R.string.book_mark_add_dialog_name));
		config.setNameText(bookMark.getName());
		config.setUrlLabel(context.getResources().getString(R.string.book_mark_add_dialog_url));
		config.setUrlText(bookMark.getUrl().replaceFirst("^http://", ""));
		config.setFolderLabel(context.getResources().getString(R.string.book_mark_add_dialog_folder));
		config.resetSelectedIndex();
		List<BookMarkFolder> folders = BookMarkDao.getFolders(context);
		String[] items = new String[folders.size()+1];
		items[0] = context.getResources().getString(R.string.bookmark_dialog);
		for(int i=1; i<=folders.size(); i++){
			items[i] = folders.get(i-1).getName();
		}
		config.setItems(items);
		config.setTitle(context.getResources().getString(R.string.book_mark_edit_dialog_title));
		// folders is the same list used to build items, so the position EditBookMarkCallback
		// receives indexes it as p-1.
		EditBookMarkCallback callback2 = new EditBookMarkCallback(callback, context, bookMark, folders);
		DialogHelper.showDropListDialog(context, config, callback2);
	}
}
