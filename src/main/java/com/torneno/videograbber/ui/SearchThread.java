/*
 * Builds the video feed query URL from the search view's fields and fetches it on this background
 * thread. The JSON is parsed into feed entries and sent to the view's handler as message 1. Any
 * exception is reported as empty message 2.
 */
package com.torneno.videograbber.ui;

import android.os.Message;

import com.torneno.videograbber.model.FeedEntry;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.NetworkUtils;
import com.torneno.videograbber.util.VideoUtils;

import java.util.ArrayList;

import org.apache.http.util.EntityUtils;

final class SearchThread extends Thread {
	
	final KeywordSearchView owner;
	
	SearchThread(KeywordSearchView view){
		this.owner=view;
	}
	
	@Override
	public final void run() {
		String url = "https://gdata.youtube.com/feeds/api/videos?";
		url += "key=YOUR_YOUTUBE_API_KEY";
		url += "&orderby=" + owner.orderBy;
		url += "&safeSearch=" + owner.safeSearch;
		// start-index comes from startIndex, which SearchHandler advances by 20 after each batch.
		url += "&start-index=" + owner.startIndex;
		url += "&time=" + owner.timeRange;
		// &max-results：返回的最大结果数
		url += "&alt=" + owner.format + "&max-results=20&v=2" + "&q=" + owner.keyword;
		try {
			DebugLog.logError("xiazai :" +url);
			// 发送请求
			String jsonStr = EntityUtils.toString(NetworkUtils.fetchEntity(url));
			DebugLog.logError(jsonStr);
			// 解析json
			
			ArrayList<FeedEntry> items = VideoUtils.parseVideoFeed(jsonStr);
		
			// Message.obtain takes a message from the pool, and sendToTarget delivers it on the
			// handler's thread.
			Message message = Message.obtain(owner.handler, 1, items);
			message.sendToTarget();
		} catch (Exception e) {
			owner.handler.sendEmptyMessage(2);
			e.printStackTrace();

		}
	}
	
};
