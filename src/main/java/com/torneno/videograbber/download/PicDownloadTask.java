/*
 * Downloads one picture over HTTP into a local file on a background thread. On success it records
 * the file path and URL in the icon table and sends a finished event. doInBackground runs
 * downloadFile, which renames the target if it exists, streams the body in chunks of at most 1 KB
 * while publishing percent progress, and returns the saved path or null. onPostExecute acts only
 * on a non-null path. The state field is static, so all instances share it, and every constructor
 * resets it to 0.
 */
package com.torneno.videograbber.download;

import android.os.AsyncTask;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.model.DownloadEvents;
import com.torneno.videograbber.database.IconDao;
import com.torneno.videograbber.util.DebugLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Random;

public final class PicDownloadTask extends AsyncTask<String, Integer, String> {
    public static final String[] statusNames = {
        "Downloading", "Paused", "Complete", "Cancelled", "Error"
    };
    public static Object lock = new Object();
    private static String TAG = "DownloadAsyncTask";
    /**
     * Shared by all instances: 0 lets the copy loop run, any other value stops it and makes
     * downloadFile return null, and 4 or more stops it before connecting.
     */
    private static int state = -2; //-2 initial
    private String url;
    private String filePath;
    private int fileLength;
    private int bytesRead;
    private long startTime = 0;

    public PicDownloadTask(String url, String filePath)
    {                
        super();
        this.url = url;
        this.filePath = filePath;
        this.fileLength = -1;
        // Setting the shared state to 0 also affects any other instance that is still copying.
        PicDownloadTask.state = 0;

    }
    
    private String downloadFile()
    {
        RandomAccessFile saveFile = null;
        InputStream is = null;
        HttpURLConnection conn = null;               
     
        // 文件已存在时在扩展名前加随机数
        File file = new File(filePath);
        // If the target exists, a random number from 0 to 99 goes before the last dot, e.g. a.jpg
        // becomes a57.jpg.
        if(file.exists())
        {
        	 int random = new Random().nextInt(100); 
        	 String sourcePath = filePath.substring(0,filePath.lastIndexOf("."));
        	 String endPath = filePath.substring(filePath.lastIndexOf("."));
        	 filePath = sourcePath + random +endPath;     	
        }
        int contentLength;

        int curBytes;

        int readLen=0;
        fileLength = -1;
        startTime  = 0;
        bytesRead = 0;        
        byte[] data = null;
        DebugLog.logError("start down pic " + url);
        try
        {
        	conn = HttpHelper.openConnection(url, "GET", "application/x-www-form-urlencoded", "", 0);           

            if(conn == null)
            {
                return null;
            }
            
            // Redirects are not followed, so any 3xx reply is rejected by the response-code check
            // below, together with error codes.
            conn.setInstanceFollowRedirects(false);
            if(state >= 4) 
            	return null;
            conn.connect();
            if(conn.getResponseCode() >= 300)
            	return null;
            contentLength = conn.getContentLength();
            
            // An empty body gives null. A length of -1 means the server sent none and is handled
            // next.
            if(contentLength == 0)
            	return null;
            DebugLog.logError("image contentLength is "+ contentLength);
            
            // Without a known length, fileLength stays -1 and the body is read in 1 KB chunks
            // until the stream ends.
            if(contentLength == -1)
            {
                saveFile = new RandomAccessFile(filePath, "rw");
                is = conn.getInputStream();
                data = new byte[1024];
            }
            else
            {

                if(fileLength == -1)
                {
                    // bytesRead was reset to 0 above, so fileLength equals contentLength and the
                    // seek below starts at offset 0.
                    fileLength = contentLength + bytesRead;
                }

                if(startTime == 0)
                {
                    final Calendar startTimeCal = Calendar.getInstance();
                    startTime = startTimeCal.getTimeInMillis();
                }

                saveFile = new RandomAccessFile(filePath, "rw");
                saveFile.seek(bytesRead);                
                curBytes = bytesRead;
                is = conn.getInputStream();
                // The buffer is at most 1 KB; a smaller body gets a buffer of its exact size, e.g.
                // 300 bytes gives byte[300].
                if(fileLength - curBytes > 1024)
                {
                    data = new byte[1024];
                }
                else if(fileLength - curBytes >= 0)
                {
                    data = new byte[fileLength - curBytes];
                }

            }

            if(data != null)
            {
                // The shared state is checked before each read, so setting it to non-zero stops
                // the copy after the current chunk.
                while(state == 0 && (readLen = is.read(data)) != -1)
                {

                    saveFile.write(data, 0, readLen);
                    bytesRead += readLen;

                    // Percent done, e.g. 512 of 2048 bytes gives 25.
                    publishProgress((int) (bytesRead * 100.f / fileLength));
                }
            }

            
            
            // Only an uninterrupted copy returns the path; a stopped copy falls through to null.
            if(state == 0)
            {
                DebugLog.logError("图片下载完成");
                publishProgress(100);
                return filePath;
            }
            
           
        }
        catch(IOException e)
        {
        	
            // An I/O failure is only logged; the method then returns null, so onPostExecute
            // records nothing.
            e.printStackTrace();
           
        }
        finally
        {
            if(saveFile != null)
            {
                try
                {
                    saveFile.close();
                }				                
                catch(Exception e)
                {
                }
            }
            if(is != null)
            {
                try
                {
                    is.close();
                    is = null;
                }
                catch(Exception e1)
                {
                }
            }
        }
        
		return null;
    }

    protected final String doInBackground(String... params)
    {        
        return downloadFile();
    }
    
    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
    }
    
    @Override
    protected final void onPostExecute(String result)
    {
        super.onPostExecute(result);
        // Only a finished picture is recorded; a failed one has no path
        if(result != null)
        {
            // Uses the filePath field, which downloadFile may have changed to the renamed path.
            IconDao.insertIcon(App.getAppContext(), filePath, url);
            DownloadEvents.notifyFinished(0, null);
        }
    }
}
