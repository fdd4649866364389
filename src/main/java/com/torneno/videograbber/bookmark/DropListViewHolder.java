package com.torneno.videograbber.bookmark;

import android.widget.ImageView;
import android.widget.TextView;

//下拉列表ViewHolder
final class DropListViewHolder{
	TextView spacerView;
	ImageView iconView;
	TextView textView;
	final DropListAdapter owner;
	
	private DropListViewHolder(DropListAdapter owner){
		this.owner =owner;
	}
	/**
	 * The byte argument is ignored. This overload only forwards to the private constructor.
	 */
	DropListViewHolder(DropListAdapter owner, byte arg1) {
		this(owner);		
	}
}
