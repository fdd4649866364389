/*
 * Supplies the rows of a drop-down list from a fixed array of labels and remembers which row is
 * selected, so that row can be drawn highlighted. DropListItemClickListener changes the selection
 * and asks for a redraw, and DropListPopup reads it back as the chosen index.
 */
package com.torneno.videograbber.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apt.free.video.download.R;

//下拉列表Adapter扩展
public final class DropListAdapter extends BaseAdapter{
	private Context context;//上下文
	private LayoutInflater inflater;//布局装载对象
	private String[] items;//列表名称
	/**
	 * An index into items that is not range-checked, so a value outside 0..items.length-1 just
	 * leaves every row unhighlighted.
	 */
	private int selectedPosition = 0;//当前选择的列表项位置
	
	public DropListAdapter(Context context,String[] items, int selectedPosition){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.selectedPosition = selectedPosition;
	}
	
	//得到最后选择的列表项位置
	public final int getSelectedPosition() {
		return selectedPosition;
	}
	//设置选择列表项位置
	public final void setSelectedPosition(int selectedPosition) {
		// This does not redraw by itself; DropListItemClickListener follows it with
		// notifyDataSetChanged.
		this.selectedPosition = selectedPosition;
	}
	
	@Override
	public final int getCount() {
		// There is one row per label, so an empty array gives an empty list.
		return items.length;
	}
	@Override
	public final Object getItem(int position) {
		return null;
	}
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DropListViewHolder holder;
		// Recycled rows reuse the holder stored in their tag, so the child views are looked up
		// only when a row is first inflated.
		if(convertView == null){
			holder = new DropListViewHolder(this);
			convertView = inflater.inflate(R.layout.menu_droplist_item, null);
			holder.spacerView = (TextView) convertView.findViewById(R.id.menu_droplist_item_kongbai);
			holder.iconView = (ImageView) convertView.findViewById(R.id.menu_droplist_item_image);
			holder.textView = (TextView) convertView.findViewById(R.id.menu_droplist_item_text);
			convertView.setTag(holder);
		}else{
			holder = (DropListViewHolder) convertView.getTag();
		}
		// Row 0 hides the spacer and gets its own icon, and every other row shows the spacer.
		if(position == 0){
			holder.spacerView.setVisibility(View.GONE);
			holder.iconView.setImageResource(R.drawable.dialog_droplist_gen);
		}else{
			holder.spacerView.setVisibility(View.VISIBLE);
			holder.iconView.setImageResource(R.drawable.dialog_droplist_folder);
		}
		holder.textView.setText(this.items[position]);
		// Each row's background is set on every bind because a recycled row may still carry the
		// highlight from its previous position.
		if(selectedPosition == position){
			convertView.setBackgroundResource(R.drawable.item_pressed);
		}else{
			convertView.setBackgroundResource(android.R.color.transparent);
		}
		return convertView;
	}
}
