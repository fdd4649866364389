/*
 * Fetches web content and decodes small thumbnails. Text fetches go through requestContent, which
 * uses HttpURLConnection, or requestPage, which uses the Apache HttpClient; fetchUrl picks between
 * them by URL. Both return the body decoded as UTF-8, or a string starting with "Exception:"
 * instead of throwing. Both set the process-wide http.agent system property before connecting, so
 * the user agent is shared state and the last call wins. Thumbnail decoding first reads only the
 * image bounds, then decodes again with a sample size that brings the larger side to about 48
 * pixels.
 */
package com.torneno.videograbber.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import apt.free.video.download.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class NetworkUtils {
	
	/**
	 * Used whenever a caller passes no user agent, and always by requestPage.
	 */
	public static String defaultUserAgent = "Mozilla/5.0 (Linux; U; Android 4.0.1; Galaxy Nexus Build/ITL41D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";

	public static Bitmap decodeDefaultThumbnail( Context context){
		
		if (context == null) {
			return null;
		}
	 BitmapFactory.Options options = new BitmapFactory.Options();
     options.inJustDecodeBounds = true;
     // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates no
     // bitmap.
     BitmapFactory.decodeResource(context.getResources(), R.drawable.default_vedio, options);
     int w=options.outWidth;
     int h= options.outHeight;
	 // The sample size is the larger side divided by 48, rounded down: a 480x320 image gives
	 // max(10, 6) = 10 and decodes at 48x32. Sides under 48 give 0, which BitmapFactory treats as
	 // 1.
	 options.inSampleSize = (w/48<=h/48 ? h/48 : w/48);
	 options.inJustDecodeBounds = false;
	
		return BitmapFactory.decodeResource(context.getResources(),  R.drawable.default_vedio,options);
	}
	
	public static String requestWithAgent(final String url,String userAgent) {
		
		final String result=NetworkUtils.requestContent(url, userAgent);

		return result;
		
	}

	/**
	 * Returns the response entity only for status 200; any other status shuts the client down and
	 * yields null. On success the client stays open, so the caller must read the entity's content.
	 * Network failures propagate as IOException.
	 */
	public static HttpEntity fetchEntity(final String url) throws IOException {
	
		HttpClient httpClient=new DefaultHttpClient();
		// Socket read timeout in milliseconds.
		httpClient.getParams().setParameter("http.socket.timeout", 100000);

		HttpEntity entity =null;
		Log.i("info", "1");

		HttpGet method = new HttpGet(url);
		Log.e("info",method.toString());
		HttpResponse httpResponse = httpClient.execute(method);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			entity =httpResponse.getEntity();
		}else{
			httpClient.getConnectionManager().shutdown();
			entity =null;
		}
		return entity;
		}

	/**
	 * Uses the same two-pass sampling as decodeDefaultThumbnail, applied to a file on disk.
	 */
	public static Bitmap decodeScaledBitmap(String thumbPath) {
		
		 BitmapFactory.Options options = new BitmapFactory.Options();
	     options.inJustDecodeBounds = true;
	     BitmapFactory.decodeFile(thumbPath, options);
		int w=options.outWidth;
			int h= options.outHeight;
			options.inSampleSize = (w/48<=h/48 ? h/48 : w/48);
			options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(thumbPath, options);
	}
	
	private static String requestContent(String urlStr,String userAgent) {
		URL url = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		int readBytes;
		byte[] sBuffer = new byte[2048];
		ByteArrayOutputStream out = null;
		String rResult = "";
		try {

			// A null or empty agent falls back to defaultUserAgent. The property is JVM-wide, so
			// it also affects connections opened later elsewhere.
			if(userAgent!=null&&userAgent.length()>0){
				System.setProperty("http.agent", userAgent);
			}
			else{
				System.setProperty("http.agent", defaultUserAgent);
			}			
			url = new URL(urlStr);
			Log.i("doRequest", urlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(120 * 1000);
			connection.setDefaultUseCaches(true);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setInstanceFollowRedirects(true);
			connection.setUseCaches(false);
			out = new ByteArrayOutputStream();
			
			is = connection.getInputStream();
			while ((readBytes = is.read(sBuffer)) != -1) {
				out.write(sBuffer, 0, readBytes);
			}
			// The whole body is buffered in memory before it is decoded as UTF-8.
			rResult = out.toString("UTF-8");
		} 

		catch (FileNotFoundException e) 
		{
			// An error status such as 404 makes getInputStream throw FileNotFoundException, which
			// lands here. Like every other failure, it becomes an "Exception:" result string, so
			// callers must check that prefix.
			e.printStackTrace();
			rResult = "Exception:" + e.getMessage();
		}
		catch (Exception e) {
			e.printStackTrace();
			rResult = "Exception:" + e.getMessage();
		} 

		finally {
			// Closing is best-effort. If the request failed before a stream was opened, the
			// exception from the null stream is swallowed here.
			try {
				
				out.close();
			} catch (Exception ex) {
			}
			try {

				is.close();
			} catch (Exception ex) {
			}
		}

		return rResult;
	}
	
	
	/**
	 * Pages on player.vimeo.com go through requestPage with the Apache client, and all other URLs
	 * use requestContent with the default agent. A null url throws NullPointerException here.
	 */
	public static String fetchUrl(final String url){
	    if (url.contains("player.vimeo.com")) {
	        return requestPage(url);
        }
		return requestContent(url,null);
	}
	
	public static String fetchPageDefault(final String url) {
		return requestPage(url);
	}

	/**
	 * Splits on & and then on =, URL-decoding each part. For example, "a=1&b&c=x%20y" gives
	 * {a:"1", b:"", c:"x y"}. A later duplicate key overwrites an earlier one, and anything after
	 * a second = in a pair is dropped. A null query returns null.
	 */
	public static Map<String, String> parseQueryString(String query) {
		if (query != null) {
			Log.i("parseQueryString", query);
			Map<String, String> map = new HashMap<String, String>();
			String[] pairs = query.split("&");
			for (int j = 0; j < pairs.length; j++) {

				String[] pair = pairs[j].split("=");
				String key = urlDecode(pair[0]);
				String value = (pair.length==1) ? "" : urlDecode(pair[1]);
				map.put(key, value);
				Log.i("key:value", key + " : " + value);
			}
			return map;
		}
		return null;
	}
	
	
	/**
	 * Decodes UTF-8 form encoding, so + becomes a space. If UTF-8 were unsupported, the input
	 * would come back unchanged. A malformed % escape throws IllegalArgumentException to the
	 * caller.
	 */
	public static String urlDecode(String str) {
		try {
			str=URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}
	
	
	/**
	 * Unlike requestContent, this never checks the status code, so it returns the body of any
	 * response. It always sets the agent property to defaultUserAgent.
	 */
	private static String requestPage(String urlStr) {
		InputStream is = null;
		int readBytes;
		byte[] sBuffer = new byte[2048];
		ByteArrayOutputStream out = null;
		String rResult = "";
		try {
                System.setProperty("http.agent", defaultUserAgent);

			Log.i("doRequest", urlStr);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(urlStr);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            out = new ByteArrayOutputStream();

            is = httpResponse.getEntity().getContent();
            while ((readBytes = is.read(sBuffer)) != -1) {
                out.write(sBuffer, 0, readBytes);
            }
            rResult = out.toString("UTF-8");
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			rResult = "Exception:" + e.getMessage();
		}
		catch (Exception e) {
			// As in requestContent, failures come back as an "Exception:" string. This includes a
			// response without an entity, which causes a NullPointerException.
			e.printStackTrace();
			rResult = "Exception:" + e.getMessage();
		} 

		finally {
			try {
				
				out.close();
			} catch (Exception ex) {
			}
			try {

				is.close();
			} catch (Exception ex) {
			}
		}

		return rResult;
	}
	
}
