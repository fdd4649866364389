/*
 * Stores a chosen download quality and a remaining-use counter in shared preferences, and mirrors
 * the counter to a file on external storage. getRemainCount treats the file as the authority: when
 * it holds a non-negative value that differs from the preference, the preference is overwritten
 * with it. The preference keys come from the static fields selectedType and typeSetKey, which
 * callers set; typeSetKey starts as null.
 */
package com.torneno.videograbber.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.torneno.videograbber.activity.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public final class UsageStore {

    
    public static String selectedType = "";
    public static String typeSetKey;
    
    public static String getSelectedType(Context ctx) {
    	// Defaults to "HD 1080p" when nothing has been saved under the current selectedType key.
    	String videoType = ctx.getSharedPreferences("select_type", 0).getString(selectedType, "HD 1080p");
    	return videoType;
    }
    
    /**
     * Always clears is_active together with writing the count.
     */
    public static void saveRemainCount(Context ctx, int count){
    	SharedPreferences.Editor editor = ctx.getSharedPreferences("remain_share", 0).edit();
    	editor.putInt("remain_count", count);
    	editor.putBoolean("is_active", false);
    	editor.commit();
    	
    	// Negative counts stay in preferences only; getRemainCount ignores negative file values
    	// anyway.
    	if(count >= 0){//同步count到内存
		    try{   
		        String filePath = Environment.getExternalStorageDirectory().getPath()+"/google/user.cfg" ; 
		        
		        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/google");
		        if(!file.exists()){
		            file.mkdir();
		        }
		       
		        File userFile = new File(filePath);
		        if (userFile.exists()){
		        	// The old file is deleted and rewritten, so it holds a single line with the
		        	// count.
		        	userFile.delete();
		        }
		        
		        FileWriter out = new FileWriter(filePath, false);
		       
		        out.write(count+"\r\n");
		        
		        out.flush();
		        out.close();
		    }catch (Exception e) {
		    	e.printStackTrace();
		    	DebugLog.logError("保存数据失败");
		    }
    		
    	}
    }
    
    public static void saveSelectedType(Context ctx, String videoType) {
    	SharedPreferences.Editor editor = ctx.getSharedPreferences("select_type", 0).edit();
    	editor.putBoolean(typeSetKey, true);
    	editor.putString(selectedType, videoType);
    	editor.commit();
    }
    
    public static boolean isTypeSet(MainActivity act) {
    	boolean ret = act.getSharedPreferences("select_type", 0).getBoolean(typeSetKey, false);
    	return(ret);
    }
    
    /**
     * Starts at 10 when nothing is stored; e.g. a preference of 7 and a file value of 3 returns 3
     * and writes 3 back to the preference.
     */
    public static int getRemainCount(Context ctx) {
    	int initialCount = 10;
    	int remainCount = ctx.getSharedPreferences("remain_share", 0).getInt("remain_count", initialCount);
    	//加入从内部存储器读取剩余次数比较功能
    	int countFromFile = readCountFromFile();
    	if(countFromFile != remainCount && countFromFile >= 0){
    		remainCount = countFromFile;
    		SharedPreferences.Editor editor = ctx.getSharedPreferences("remain_share", 0).edit();
    		editor.putInt("remain_count", remainCount);
    		editor.commit();
    	}
    	 
    	return remainCount;
    }
    
    /**
     * Returns -1 when the file is missing, empty or not a number; closing is attempted even when
     * opening failed, and that failure is caught as well.
     */
    private static int readCountFromFile(){
		int countFromFile = -1;
		BufferedReader br = null;
		try {
			String filePath = Environment.getExternalStorageDirectory().getPath()+"/google/user.cfg" ; 
			File file = new File(filePath);
			br = new BufferedReader(new FileReader(file));
			String rvalue = br.readLine();
			countFromFile = Integer.parseInt(rvalue.trim());
		} catch (Exception e) {
			Log.e("countFromFile", "得到文件中的数值失败"+e.getMessage());
		} finally{
			try {
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		return countFromFile;
	}

}
