/*
 * Turns detected video info into a download on the main thread. A message with what 0 carries a
 * VideoInfo, and its URL map decides which key contentManager downloads. The bottom badge count is
 * then updated. When no URLs arrived, the download icon is hidden instead.
 */
package com.torneno.videograbber.activity;

import android.os.Handler;
import android.os.Message;

import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.UsageStore;

import java.util.Iterator;
import java.util.Set;

final class MainMessageHandler extends Handler {
	final MainActivity mainActivity;

	MainMessageHandler( MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			mainActivity.videoInfo = (VideoInfo) msg.obj;
			int urlCount = 0;
			if(mainActivity.videoInfo!=null && mainActivity.videoInfo.getUrlMap()!=null){
				urlCount = mainActivity.videoInfo.getUrlMap().size();
			}
			if (urlCount > 0) {
				// A source starting with "apt-" (after trimming) hides the download icon and
				// downloads the first key without checking any saved type.
				if(mainActivity.videoInfo!=null && mainActivity.videoInfo.getSource()!=null&& mainActivity.videoInfo.getSource().trim().startsWith("apt-")){
					mainActivity.contentManager.showDownloadIcon(false);
					mainActivity.contentManager.setVideoInfo(mainActivity.videoInfo);
					mainActivity.contentManager.downloadFirstKey();
				
				}
				else{
					mainActivity.contentManager.setVideoInfo(mainActivity.videoInfo);
					String urlKey;
					// The wanted key is the type saved in UsageStore if one is set, otherwise the
					// home panel's pending type.
					if(!UsageStore.isTypeSet(mainActivity))
						urlKey=mainActivity.contentManager.getPendingType();
					else{
						urlKey=UsageStore.getSelectedType(mainActivity);
						}
					Set<String> set = mainActivity.videoInfo.getUrlMap().keySet();
					Iterator<String> iterator = set.iterator();
					String key = null;
					// Example: with keys {hd, sd} and sd wanted, sd is downloaded. With mp4
					// wanted, no key matches and key holds the last one iterated, which the
					// fallback below downloads.
					if (set!=null && set.size() == 1) {
						key = iterator.next();
						mainActivity.contentManager.downloadByKey(key);
					}
					else {
					
							while (iterator.hasNext()) {
								key = iterator.next();
								if(key.equals(urlKey)){
									mainActivity.contentManager.downloadByKey(key);
									break;
								}
								
							}
							// no matching key: fall back to the last one
							if(!key.equals(urlKey))
								mainActivity.contentManager.downloadByKey(key);
					}
				}
				mainActivity.setDownloadCount(DownloadManager.items.size());
			}else {// 啥都没获取到，不展示下载icon
				mainActivity.contentManager
						.showDownloadIcon(false);
			}
			break;
		default:
			break;
		}
	}
}
