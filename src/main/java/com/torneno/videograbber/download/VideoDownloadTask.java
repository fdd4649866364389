/*
 * Downloads one video item over HTTP on a background thread, resuming from the byte count stored
 * in the database, and keeps the item, its database row and the listeners in step. doInBackground
 * copies the body into the item's file while the public state field stays 0. pause and
 * stopDownload change that field, and the copy loop checks it before every read. onProgressUpdate
 * turns progress into a speed on the item. onPostExecute, on the main thread, frees a
 * DownloadManager slot, stores the outcome and usually asks the manager to start the next waiting
 * item.
 */
package com.torneno.videograbber.download;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.model.DownloadEvents;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.database.DownloadDao;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.VideoUtils;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/*video下载线程*/
public final class VideoDownloadTask extends
        AsyncTask<String, Integer, String> {

    public static final String[] statusNames = {"Downloading"/*"正在下载" */, "Paused", /*"暂停" */
            "Complete",/*  "成功" */"Cancelled"/*  "取消" */, "Error"};

    public static Object lock = new Object();
    // 状态值对应 statusNames 的下标；-2 为未开始，-1 为下载地址无效
    public int state = -2;
    /**
     * DownloadManager.updateItem can swap this object through setItem, so later writes go to
     * whichever object was set last.
     */
    private DownloadItem item;
    /**
     * Bytes in the file so far. It starts at the stored count and is reset to 0 when the server
     * sends the whole file again.
     */
    private int downloaded;
    private int totalLength;
    /**
     * The count at the start of this run; onProgressUpdate subtracts it so the speed covers only
     * bytes fetched now.
     */
    private int startBytes;
    private long startTime = 0;

    /**
     * 初始化下载任务
     */
    public VideoDownloadTask(DownloadItem item) {
        super();
        DebugLog.logError("初始化");
        this.item = item;
        totalLength = -1;
    }

    /**
     * 下载文件
     */
    private String downloadFile() {
        InputStream is = null;
        HttpURLConnection conn = null;
        RandomAccessFile saveFile = null;
        // A task paused or stopped while it waited to run stays so
        if (state != -2) {
            return null;
        }
        state = 0;
        // Status 1 marks the item as running while the task works.
        item.setStatus(1);
        DebugLog.logError(" 开始下载");
        totalLength = -1;
        startTime = 0;
        // The stored size is handed to openConnection as the resume point and is also the file
        // offset that writing starts from.
        downloaded = DownloadDao.getDownFileSize(App.getAppContext(), item.getSourceUrl());
        startBytes = downloaded;
        try {
            // A blank address pauses the item (status 0) and ends with state -1 without touching
            // the network.
            if (TextUtils.isEmpty(item.getUrl().trim())) {
                DebugLog.logError("下载地址有误，暂停");
                item.setStatus(0);
                state = -1;
                return null;
            }
            conn = HttpHelper.openConnection(item.getUrl(), "GET",
                    "application/x-www-form-urlencoded", "", downloaded);
            if (conn == null) {
                state = 4;
                return null;
            }
            conn.setInstanceFollowRedirects(true);
            // A session value in VideoUtils.sid, when present, is sent as the Cookie header.
            if (!TextUtils.isEmpty(VideoUtils.sid)) {
                conn.setRequestProperty("Cookie", VideoUtils.sid);
            }
            //download begin
            if (state < 4) {
                DownloadEvents.notifyProgress();
                conn.connect();
                int contentLength = conn.getContentLength();
                DebugLog.logError(" 获得文件大小---" + contentLength);
                // Example: with 3000 bytes stored, a 206 reply of length 7000 gives a total of
                // 10000; a 200 reply of length 10000 keeps 10000 but restarts writing at offset 0.
                if(contentLength == -1){
                	// Without a length only a range answer goes on from the stored bytes
                	if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
                		downloaded = 0;
                	contentLength = (int) item.getTotalSize();
                } else if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                	// A range answer counts only the bytes after those already stored
                	contentLength += downloaded;
                } else if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                	// The range was ignored: the whole file comes again from its start
                	downloaded = 0;
                }
                // totalLength was set to -1 at the top of downloadFile, so here it always takes
                // contentLength.
                if (totalLength == -1) {
                    totalLength = contentLength;
                }
                // A total of 0 means the row never got a size. The first answer fills it and saves
                // it, so a later resume can use it when the server sends no length.
                if (item.getTotalSize() == 0) {
                    item.setTotalSize(totalLength);
                    // 把totalSize更新到数据库
                    DownloadDao.updateProgress(App.getAppContext(), item);
                }
                startTime = System.currentTimeMillis();
                DebugLog.logError(" 文件名称---" + item.getFilePath());
                saveFile = new RandomAccessFile(item.getFilePath(), "rw");
                // Writing starts at downloaded, so a resumed run appends and a restarted run
                // overwrites from the start of the file.
                saveFile.seek(downloaded);
                is = conn.getInputStream();
                byte[] buffer = null;
                int len = -1;
                while (state == 0) {
                    // Reads at most 1 KB, and the buffer shrinks to the bytes left near the end,
                    // e.g. 300 left gives byte[300]. Once the count reaches or passes the total, a
                    // full 1 KB buffer is used so the end of the stream can still be seen.
                    if ((totalLength - downloaded) > 1024
                            || (totalLength - downloaded) <= 0) {
                        buffer = new byte[1024];
                    } else if ((totalLength - downloaded) <= 1024) {
                        buffer = new byte[(totalLength - downloaded)];
                    }
                    len = is.read(buffer);
                    // The end of the stream is the only way to reach state 2; a pause or stop set
                    // from outside leaves the loop with its own state.
                    if (len == -1) {
                        state = 2;
                        break;
                    }

                    saveFile.write(buffer, 0, len);
                    downloaded += len;
                    // 将下载进度更新个对象
                    // publishProgress方法会异步回调onProgressUpdate更新下载进度显示
                    item.setDownloadedSize(downloaded);
                    // Percent of the total, e.g. 5000 of 10000 gives 50; onProgressUpdate ignores
                    // this value and computes the speed from the counters.
                    publishProgress((int) (downloaded * 100.0f / totalLength));
                }
                if (state == 2) {
                    DebugLog.logError("下载完成");
                    item.setDownloadedSize(downloaded);
                    publishProgress(100);
                }
                // A pause saves the count with status 3 so a later run resumes from it; the
                // one-second sleep runs on the background thread before listeners learn the list
                // changed. A cancel (state 3) saves nothing here.
                if (state == 1) { // pause
                    item.setFinished(0);
                    item.setStatus(3);
                    // 把downloaded更新到数据库
                    item.setDownloadedSize(downloaded);
                    DownloadDao.updateProgress(App.getAppContext(), item);
                    Thread.sleep(1000L);
                    DownloadEvents.notifyListChanged();
                }
            }

        } catch (Exception e) {
             // Any exception, including a failed read or an interrupted sleep, marks the task as
             // failed for onPostExecute.
             state = 4;
            e.printStackTrace();
        } finally {
            if (saveFile != null) {
                try {
                    saveFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                    is = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The connection is released after the file and stream are closed, on every exit from
            // the try block.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * 设置DownLoadItem状态为暂停
     */
    public final void pause() {
        // Only changes the field; the copy loop sees it before its next read and then saves
        // progress. If this is called before the task runs, downloadFile returns at once because
        // state is no longer -2.
        state = 1;
    }

    /**
     * 设置DownLoadItem对象
     */
    public final void setItem(DownloadItem item) {
        this.item = item;
    }

    /**
     * 设置下载状态为取消
     */
    public final void stopDownload() {


        // Like pause, but the loop's exit saves nothing and onPostExecute neither stores nor
        // reports anything; the slot is still freed.
        state = 3;
    }

    /**
     * 返回当前下载状态
     */
    public final int getState() {
        // DownloadManager.scheduleDownloads reads this to tell whether an item still has a live
        // task.
        return state;
    }

    /**
     * 获取当前DownloadItem
     */
    public final DownloadItem getItem() {
        return item;
    }

    @Override
    protected final String doInBackground(String... params) {
        return downloadFile();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();

    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // Every ending, including pause and cancel, stamps the item with the current
        // month/day/year hour:minute.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm");
        item.setDate(formatter.format(new Date(System.currentTimeMillis())));
        // Runs for every ending, so the slot DownloadManager counted when starting this task is
        // always given back.
        DownloadManager.activeCount--;
        if (state == 2) {
            item.setFinished(1);
            item.setStatus(4);

            DownloadDao.updateProgress(App.getAppContext(), item);
            // A completed item leaves the manager's queue; its task stays in activeTasks until
            // removeFinished drops it.
            DownloadManager.items.remove(item);
            DownloadEvents.notifyFinished(1, item);
        } else if (state == 4) {

            // A missing name leaves only the error text in the toast.
            String shortName = item.getName() == null ? "" : item
                    .getName();
            String videoName = shortName+ "   "+ App.getAppContext().getResources().getString(R.string.update_error);
            Toast.makeText(App.getAppContext(), videoName,
                    Toast.LENGTH_SHORT).show();
            item.setFinished(0);
            item.setStatus(-1);
            // 把downloaded更新到数据库
            item.setDownloadedSize(downloaded);
            DownloadDao.updateProgress(App.getAppContext(), item);
            DownloadEvents.notifyListChanged();
        }
        // The freed slot goes to a waiting item. A failed item (4) or one with no address yet (-1)
        // still waits itself, so it is left to the next scheduling rather than restarted at once.
        if (state != 4 && state != -1) {
            DownloadManager.scheduleDownloads();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        long curTime = System.currentTimeMillis();
        long timeSpan = curTime - startTime;
        // Speed in KB/s over this run: 512000 bytes fetched in 5000 ms gives 500 KB / 5 s = 100. A
        // zero time span gives 0 instead of dividing by zero.
        int rate = (timeSpan == 0) ? 0
                : (int) (((downloaded - startBytes) / 1024.f) / ((timeSpan / 1000.f)));
        // 这里更新UI变化
        item.setSpeed(rate);
        DownloadEvents.notifyProgress();
    }
    
}
