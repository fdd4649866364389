/*
 * Keeps a drop-down's summary row in step with the chosen entry by swapping the icon and showing
 * that entry's label.
 */
package com.torneno.videograbber.bookmark;

import android.widget.ImageView;
import android.widget.TextView;

import apt.free.video.download.R;

//下拉列表选择事件监听对象
final class DialogDropListSelectionListener implements OnDropItemSelectedListener {
	private final ImageView imageView;
	private final TextView textView;
	private final String[] items;
	
	DialogDropListSelectionListener(ImageView imageView, TextView textView, String[] items){
		this.imageView = imageView;
		this.textView = textView;
		this.items = items;
	}
	
	@Override
	public final void onItemSelected(int index) {
		// Index 0 gets the gen icon and any other index the folder icon, so index 2 shows the
		// folder icon and items[2]; the index must lie within items.
		if(index == 0){
			this.imageView.setImageResource(R.drawable.dialog_droplist_gen);
		}else{
			this.imageView.setImageResource(R.drawable.dialog_droplist_folder);
		}
		this.textView.setText(this.items[index]);
	}
}
