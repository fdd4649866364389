/*
 * Plain holder for the labels, default texts, drop-list entries and initial selection of a
 * bookmark input dialog. BookMarkDialogs fills it and either passes it to DialogHelper or reads it
 * back through the getters.
 */
package com.torneno.videograbber.bookmark;

public final class DialogConfig {

	private String nameLabel;//名称输入框前的文字
	private String nameText;//名称的默认文字
	private String urlLabel;//网址输入框前的文字
	private String urlText;//网址的默认文字
	private String folderLabel;//文件夹下拉框前的文字
	private String cancelText;//取消按钮的文字
	private String confirmText;//确定按钮的文字
	/**
	 * It starts at 0 and resetSelectedIndex is its only setter, so it is always 0, the default
	 * entry.
	 */
	private int selectedIndex = 0;//所选下拉框中默认选项
	/**
	 * Entry 0 is the default entry and later entries are folder names. The array is stored and
	 * returned as is, without copying, and stays null until setItems is called.
	 */
	private String[] items;//下拉框中的所有选项
	private String title;//标题
	
	public final String getFolderLabel() {
		return folderLabel;
	}

	public final void setFolderLabel(String folderLabel) {
		this.folderLabel = folderLabel;
	}

	public final void setItems(String[] items) {
		this.items = items;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getNameLabel() {
		return nameLabel;
	}
	
	public final void setNameLabel(String nameLabel) {
		this.nameLabel = nameLabel;
	}
	
	public final String getNameText() {
		return nameText;
	}
	
	public final void setNameText(String nameText) {
		this.nameText = nameText;
	}
	
	public final String getUrlLabel() {
		return urlLabel;
	}
	
	public final void setUrlLabel(String urlLabel) {
		this.urlLabel = urlLabel;
	}
	
	public final String getUrlText() {
		return urlText;
	}
	
	public final void setUrlText(String urlText) {
		this.urlText = urlText;
	}
	
	public final String getCancelText() {
		return cancelText;
	}
	
	public final void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}
	
	public final String getConfirmText() {
		return confirmText;
	}
	
	public final void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}
	
	public final String[] getItems() {
		return items;
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	public final void resetSelectedIndex(){
		this.selectedIndex = 0;
	}
}
