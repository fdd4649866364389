/*
 * Shows bookmark folders followed by bookmarks as one flat list. getCount, getItem and getView
 * share one split: positions below folders.size() index folders, and later ones index bookmarks
 * shifted by that size. Each row keeps a BookMarkNormalViewHolder as its view tag, and bind draws
 * the folder or bookmark into it. Both lists are kept by reference, so a caller that changes them
 * must call notifyDataSetChanged, as BookMarkDropListener does.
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

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;

import java.util.List;

/**
 * Folders come first, then bookmarks. With 2 folders and 3 bookmarks the count is 5, and position
 * 3 maps to bookmarks.get(1).
 */
public final class BookMarkNormalAdapter extends BaseAdapter
{   
	/**
	 * These are raw lists. getView casts folder entries to BookMarkFolder and bookmark entries to
	 * BookMark, so any other element type throws ClassCastException.
	 */
	private List folders;
    private List bookmarks;
    private Context context;
    
    /**
     * Neither list may be null: getCount and getItem call them without checks.
     */
    public BookMarkNormalAdapter(Context context, List folders, List bookmarks){
        super();
        this.context = context;
        this.folders = folders;
        this.bookmarks = bookmarks;
    }
   
    @Override
    public final int getCount()
    {
        return this.folders.size() + this.bookmarks.size();
    }
    @Override
    public final Object getItem(int position)
    {
        // Matches getView: with 2 folders, position 1 returns folders.get(1) and position 2
        // returns bookmarks.get(0); a position at or past getCount throws from bookmarks.get.
        if(position < folders.size()){
	        return folders.get(position);
        }
        return bookmarks.get(position - folders.size());
    }
    @Override
    public final long getItemId(int position)
    {
        // The id is the position itself, so it changes whenever a folder or bookmark is added or
        // removed ahead of it.
        return position;
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	BookMarkNormalViewHolder holder;
        // A view without a holder tag is inflated again instead of reused.
        if (convertView != null && convertView.getTag() != null)
        {
        	holder = (BookMarkNormalViewHolder) convertView.getTag();
        }
        else
        {
        	// Inflated with a null parent, so the item layout's root layout attributes are not
        	// applied against the list.
        	convertView = LayoutInflater.from(context).inflate(R.layout.book_mark_normal_list_item, null);
        	holder = new BookMarkNormalViewHolder();
        	holder.iconView = (ImageView) convertView
					.findViewById(R.id.book_mark_item_icon);
			holder.rightIconView = (ImageView) convertView
					.findViewById(R.id.book_mark_item_right);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.book_mark_item_title);
			holder.urlView = (TextView) convertView
					.findViewById(R.id.book_mark_item_url);
            convertView.setTag(holder);
        }
        // bind runs for every row, folder or not, because it resets visibility and icons left over
        // from a recycled view.
        if(position < folders.size()){
        	BookMarkFolder folder = (BookMarkFolder) folders.get(position);
        	// Folders pass no url or icon path, so any old url text stays but is hidden, and the
        	// folder icon set by bind remains.
        	holder.bind(folder.getName(), null, null, true);
        }else{
        	BookMark bookmark = (BookMark) bookmarks.get(position - folders.size());
        	holder.bind(bookmark.getTitle(), bookmark.getUrl(), bookmark.getIconPath(), false);
        }
        return convertView;
    }
   
}
