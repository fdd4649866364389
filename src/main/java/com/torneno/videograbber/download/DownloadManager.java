/*
 * Keeps the shared, static download queue: a list of unfinished DownloadItem records loaded from
 * the database, the VideoDownloadTask objects started for them, and a counter of running tasks
 * capped at five. The single instance's constructor fills these lists, so getInstance must run
 * before startDownloads, scheduleDownloads, updateItem or removeFinished touch items and
 * activeTasks. Tasks run on a five-thread pool. Each task lowers activeCount when it ends and
 * usually calls scheduleDownloads again, which fills the freed slot with the next item whose
 * status is 1 or lower. removeFinished and flushPending clean up list entries and stored rows
 * afterwards.
 */
package com.torneno.videograbber.download;

import android.os.Build;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.database.DownloadDao;
import com.torneno.videograbber.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {
    /**
     * The pool size matches the limit of five running tasks that startDownloads and
     * scheduleDownloads enforce through activeCount.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(5);
    public static List items;
    public static List<VideoDownloadTask> activeTasks;
    /**
     * Raised here whenever a task is started and lowered only in VideoDownloadTask.onPostExecute,
     * so it counts tasks that have not yet delivered their result.
     */
    public static int activeCount = 0;
    private static DownloadManager instance;
    /**
     * Items whose stored rows flushPending deletes by source URL; nothing in this class adds to
     * it.
     */
    private ArrayList pendingDeletes;

    private DownloadManager() {
    	pendingDeletes = new ArrayList();
        activeTasks = new ArrayList();
        items = new ArrayList();
        // Replaces the empty list just made with the rows whose finished flag is 0.
        items = DownloadDao.queryByFinished(App.getAppContext(), 0);
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			DownloadItem item = (DownloadItem) iterator.next();
			// Every loaded item is marked status 1, which startDownloads requires and
			// scheduleDownloads accepts (status <= 1), so interrupted downloads are picked up
			// again.
			item.setStatus(1);
		}
    }
    

    /**
     * Creates the instance on the first call; later calls return the same object, so the static
     * lists are reloaded from the database only once.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * items can still be null if getInstance has not run yet, hence the check; the new item is
     * started at once if fewer than five tasks run.
     */
    public static void addItem(DownloadItem item) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(item);
        scheduleDownloads();
    }

    /**
     * Starts up to min(5, items.size()) tasks, taking items by the index activeCount, so it treats
     * the first activeCount entries as already running. Example: with 3 items of status 1 and
     * activeCount 0, items 0, 1 and 2 get tasks and activeCount ends at 3.
     */
    public static void startDownloads() {
    	int count = 5;
    	if(items.size()>=5)
    		 count = 5;
    	else 
    		count = items.size();
        for (int i = 0; i < count; i++) {
            DownloadItem item = null;
            if(activeCount>=items.size()) 
            	break;
            if (items != null && activeCount >= 0 && activeCount < items.size()) {                
                    item = (DownloadItem) items.get(activeCount);
            }
            if (item != null && item.getStatus() == 1) {
                VideoDownloadTask task = new VideoDownloadTask(item);
                activeTasks.add(task);
                // Before Honeycomb AsyncTask.execute already runs tasks in parallel; from
                // Honeycomb on it runs them one after another, so executeOnExecutor with the pool
                // lets several downloads run at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    task.execute("");
                } else {
                    task.executeOnExecutor(executor, "");
                }
                activeCount++;
            }       
        }

    }
    

    /**
     * Copies URL, speed, path, title, picture and description onto every queued entry equal to
     * item, then points each task holding an equal item at the passed object; what counts as equal
     * is decided by DownloadItem.equals.
     */
    public static void updateItem(DownloadItem item) {
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            DownloadItem tempItem = (DownloadItem) i.next();
            if (tempItem.equals(item)) {
                tempItem.setUrl(item.getUrl());
                DebugLog.logError("修改URL：" + item.getUrl());
                tempItem.setSpeed(item.getSpeed());
                tempItem.setFilePath(item.getFilePath());
                tempItem.setTitle(item.getTitle());
                tempItem.setPicUrl(item.getPicUrl());
                tempItem.setDescription(item.getDescription());
            }
        }

        for (Iterator i = activeTasks.iterator(); i.hasNext(); ) {
            VideoDownloadTask task = (VideoDownloadTask) i.next();
            if (task.getItem().equals(item)) {
                task.setItem(item);
            }
        }
    }

    /**
     * Walks items in order until five tasks run. An item with status 1 or lower gets a task if it
     * has none, or if its task has ended paused, cancelled, failed or without an address. Example:
     * an item whose task is in state 1 gets a new task that replaces the old one in activeTasks,
     * while one whose task is in state 0 is left alone.
     */
    public static void scheduleDownloads() {

        for (int i = 0; i < items.size(); i++) {
            if (activeCount >= 5) {
                break;
            } else {
                DownloadItem item = (DownloadItem) items.get(i);
                if (item.getStatus() <= 1) {
                    boolean needNewTask = true;

                    for (Iterator j = activeTasks.iterator(); j.hasNext(); ) {
                        VideoDownloadTask task = (VideoDownloadTask) j
                                .next();
                        if (task.getItem().equals(item)) {
                            needNewTask = false;
                            break;
                        }
                    }

                    if (needNewTask) {
                        DebugLog.logError(" 不在下载队列");
                        // activeCount is raised before the task starts, so the limit check at the
                        // top of the loop already counts it for the next item.
                        activeCount++;
                        VideoDownloadTask task = new VideoDownloadTask(
                                item);
                        activeTasks.add(task);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            task.execute("");

                        } else {
                            task.executeOnExecutor(executor, "");
                        }

                    } else {
                        DebugLog.logError(" 在下载队列");
                        boolean needActiveTask = true;
                        for (Iterator j = activeTasks.iterator(); j
                                .hasNext();) {
                            VideoDownloadTask task = (VideoDownloadTask) j
                                    .next();
                            // Queued (-2), running (0) and done but not yet handed back (2) all
                            // still hold the item.
                            int state = task.getState();
                            if (item.equals(task.getItem()) && (state == 0 || state == -2 || state == 2)) {
                                needActiveTask = false;
                                break;
                            }
                        }
                        if (needActiveTask) {
                            activeCount++;
                            VideoDownloadTask task = new VideoDownloadTask(
                                    item);

                            // Only the first older task for this item is removed, and the loop
                            // breaks right after the removal, so the iterator is never advanced
                            // after the list changes.
                            for (Iterator j = activeTasks.iterator(); j
                                    .hasNext();) {
                                VideoDownloadTask oldTask = (VideoDownloadTask) j
                                        .next();
                                if (item.equals(oldTask.getItem())) {
                                    activeTasks.remove(oldTask);
                                    break;
                                }
                            }

                            activeTasks.add(task);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                task.execute("");

                            } else {
                                task.executeOnExecutor(executor, "");
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Removes at most one finished item (finished flag 1) from items and one task whose item is
     * finished from activeTasks per call, so several finished entries need several calls.
     */
    public static void removeFinished() {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            DownloadItem item = (DownloadItem) items.get(i);
            if (item.getFinished() == 1) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            items.remove(index);
        }

        index = -1;
        for (int i = 0; i < activeTasks.size(); i++) {
            VideoDownloadTask task = activeTasks.get(i);
            if (task.getItem().getFinished() == 1) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            activeTasks.remove(index);
        }
    }
    
    /**
     * Deletes the stored row of each pending item by its source URL, using MainActivity's instance
     * as the context, then empties the list so a second call deletes nothing more.
     */
    public final void flushPending()
    {
    	for (int index = 0; index < pendingDeletes.size(); index++)
        {
            DownloadItem item = (DownloadItem)pendingDeletes.get(index);
            DownloadDao.deleteByUrl(MainActivity.getInstance(), item.getSourceUrl());
        }
    	pendingDeletes.clear();
    }
}
