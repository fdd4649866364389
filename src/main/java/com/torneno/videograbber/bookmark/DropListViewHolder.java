/*
 * Caches a drop-down row's three child views so DropListAdapter need not look them up again on
 * each bind.
 */
package com.torneno.videograbber.bookmark;

import android.widget.ImageView;
import android.widget.TextView;

//下拉列表ViewHolder
final class DropListViewHolder{
	TextView spacerView;
	ImageView iconView;
	TextView textView;
	final DropListAdapter owner;
	
	DropListViewHolder(DropListAdapter owner){
		this.owner =owner;
	}
}
