package com.torneno.videograbber.bookmark;

//下拉列表选择事件监听对象
public interface OnDropItemSelectedListener {
	//item被选择回调事件
	public void onItemSelected(int index);
}
