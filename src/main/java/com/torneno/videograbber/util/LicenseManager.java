/*
 * Keeps the app's license state in static fields and sets it from two stored records or from a
 * license server. initLicense must run after appContext is set. It decodes a stored pipe-separated
 * license record and accepts it when the hash recomputed from its fields matches the stored one;
 * otherwise it tries a stored registration record. A positive result starts a background recheck
 * through checkLicenseOnline. That check queries the server with the base64-encoded device id and
 * email, stores a verified reply, and clears both records when the answer is negative.
 */
package com.torneno.videograbber.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseManager {

  public static Boolean licensed = false;
  public static String licenseEmail = "";
  
  public static String imei = "";
  public static Context appContext = null;
  
  private static Boolean initialized = false;
  
  
  /**
   * Returns false without touching licensed when either trimmed input is empty. Otherwise it sets
   * licensed to whether the second string equals the code derived from the first, and returns that
   * flag. Nothing is stored here.
   */
  public static Boolean verifyRegistration(String str1, String str2){
		str1 = str1.trim();
		str2 = str2.trim();
		if (!str1.isEmpty() && !str2.isEmpty())
		{
			String str3 = generateRegisterCode(str1);
			if(str2.equals(str3))
			{
				licensed = true; 
			}
			else
			{
				licensed = false; 
			}
		}
		else
		{
			return false;
		}
		
		return licensed;
  }
  
  /**
   * Hex MD5 digest with every '0' digit removed, so the result is shorter than 32 characters by
   * the number of zeros; e.g. a digest containing three zeros gives 29 characters.
   */
  private static String md5WithoutZeros(String str) {
	  String str6 = StringUtil.md5(str);
	  String str7 = str6.replace("0", "");
	  return str7;
  }
  
  
   /**
    * Trims all three fields, hashes the digests of the second, first and third field joined
    * together, appends the digests of the second and third, then hashes once more. Argument order
    * matters: callers pass order id, time and device id in that order, and any swap gives a
    * different hash.
    */
   private static String computeLicenseHash(String str1, String str2, String str3)
   {
       str1 = str1.trim();
 	   str2 = str2.trim();
 	   str3 = str3.trim();
 	   
 	   String str4 = StringUtil.md5(StringUtil.md5(str2) + StringUtil.md5(str1) + StringUtil.md5(str3));
 	   
 	   String str5 = str4 + StringUtil.md5(str2) + StringUtil.md5(str3);
 	   
 	   return StringUtil.md5(str5);
 }
  
  /**
   * Runs once per process because of the initialized flag. appContext must be set first, since
   * both the device-id lookup and the preferences read use it.
   */
  public static void initLicense() {
	  if(!initialized) {
		  initialized = true;

		  imei = VideoUtils.getImei(appContext);
		  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		  String strTemp = prefs.getString("licenseInfo", "");		  
		  // base64Decode returns an empty string for a missing record, which sends control to the
		  // registration-record branch.
		  String decoded = StringUtil.base64Decode(strTemp);
		  String str6 = prefs.getString("RegisterInfo", "");
		  String strDcode = StringUtil.base64Decode(str6);
		  
		  if(!TextUtils.isEmpty(decoded)) {
			  // The record is orderId|time|deviceId|email|hash, as written by checkLicenseOnline;
			  // a record with fewer than five fields throws ArrayIndexOutOfBoundsException here.
			  String[] splits = decoded.split("\\|");
			  String orderId = splits[0];
			  String allTime = splits[1];
			  String tIMEI = splits[2];
			  String email = splits[3];
			  String hash = splits[4];

			  // Only the hash over the first three fields is checked; the email is taken as
			  // stored.
			  if(hash.equals(computeLicenseHash(orderId, allTime, tIMEI))) {
				  licensed = true;
				  licenseEmail = email;
			  }
			  
		  }else if(!TextUtils.isEmpty(strDcode)){//加入注册用户检测功能
			  
			  String[] strs = strDcode.split("\\|");
			  String mail = strs[3];
			  String mCode = strs[3];
			  if (mCode.equals(generateRegisterCode(mail))) {
					  licensed = true; 
					  licenseEmail = mail;
			  }
		  }

		  // Even a locally verified license is rechecked online in the background, and that check
		  // can revoke it and clear the stored records.
		  if(licensed) {
			  new LicenseCheckThread().start();
		  }
	  }
  }
  
  
  public static int checkLicense() {
	  String currentImei = VideoUtils.getImei(appContext);
	  int result = checkLicenseOnline(currentImei, null);
	  return result;
  }

  /**
   * Returns 1 when the server reports a purchase whose hash verifies, and 0 when the server says
   * otherwise or the reply is not valid JSON. It returns -1 when the request itself reports an
   * exception, and 0 without any request when no device id is available.
   */
  public static int checkLicenseOnline(String tImei, String email) {
	  int returnCode = 0;
	  
	  if(!TextUtils.isEmpty(tImei)) {
		  String checkUrl = "http://license-server.example/license/check.php";
		  String useEmail = "";
		  // Device id and email both travel base64-encoded; a null or empty email is sent as an
		  // empty parameter.
		  String useImei = StringUtil.base64Encode(tImei);
		  
		  if(email != null && email.length() > 0) {
			  useEmail = StringUtil.base64Encode(email);
		  }
		  
		  String url = String.format("%s?email=%s&product=%s&imei=%s", new Object[]{checkUrl, useEmail, StringUtil.base64Encode("APT Video Downloader"), useImei});
		  String response = NetworkUtils.requestWithAgent(url, "ExampleSoft");
		  // A reply starting with "Exception" is treated as a failed request rather than a server
		  // answer.
		  if(!response.startsWith("Exception")) {
			  try {
				  JSONObject jsonObject = new JSONObject(response);
				  String purchased = jsonObject.getString("purchased");
				  if(purchased.equals("yes")) {
					  String orderId = jsonObject.getString("orderid");
					  String lEmail = jsonObject.getString("email");
					  String allTime = jsonObject.getString("time");
					  String imei = jsonObject.getString("imei");
					  
					  String hash = jsonObject.getString("hash");
					  
					  if(hash.equals(computeLicenseHash(orderId, allTime, imei))) {
						  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
						  SharedPreferences.Editor editor = prefs.edit();
						  // Stored in the same pipe-separated order that initLicense splits, then
						  // base64-encoded; commit writes synchronously, so the record exists
						  // before 1 is returned.
						  String infoStr = String.format("%s|%s|%s|%s|%s", new Object[]{orderId, allTime, imei, lEmail, hash});
						  editor.putString("licenseInfo", StringUtil.base64Encode(infoStr));
						  editor.commit();
						  licensed = true;						  
						  return 1;
					  }else {
						  clearLicense();
					  }							  
				  }else {
					  clearLicense();
				  }
			  }catch(JSONException e){
				  e.printStackTrace();
			  }
			  
			  licensed = false;
			  returnCode = 0;
			  
		  }else {
			  licensed = false;
			  returnCode = -1;
		  }
	  }
	  
	  return returnCode;
  }
  
  /**
   * Derives a code from an email by mixing it with fixed strings and its zero-stripped digests and
   * hashing those mixes. It keeps a slice of the result, converts every character to its decimal
   * char code, and returns characters 2 to 11 of that digit string. Any change here changes the
   * code produced for every email.
   */
  private static  String generateRegisterCode(String mail)
  {
	  String strs1 = new StringBuilder("K2dT8a").append(mail).append("q9mb9W").append(md5WithoutZeros(mail)).append("WW4vuBXc6o3b").append(mail).append("mf224837mmVG8ePz").toString();
	  String strs2 = new StringBuilder("57xaMDgvB7yxs").append(mail).append("5p79dzZk4m8").append(mail).append("6B8F5ptKN").append(md5WithoutZeros(mail)).append("8VKA7wT").toString();
	  String str3 = strs1.substring(21, 22);
	  String strs4 = strs1.substring(24, 25);
	  String strs5 = new StringBuilder(strs1).append(md5WithoutZeros(str3)).append(strs1).append(md5WithoutZeros(strs4)).append(strs1).toString();
	  String strs6 = md5WithoutZeros(md5WithoutZeros(strs2) + md5WithoutZeros(strs5));
	  
	  return StringUtil.toCharCodes(new StringBuilder(strs6.substring(3, 25)).append(strs6.substring(strs6.length() - 3)).toString()).substring(2,12);  
  }

  
  /**
   * Blanks both stored records and clears the in-memory flag; licenseEmail is left unchanged.
   */
  private static void clearLicense() {
 	 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
 	 SharedPreferences.Editor editor = prefs.edit();
 	 editor.putString("licenseInfo", "");
	 editor.putString("RegisterInfo", "");
 	 editor.commit();		
 	 licensed = false;
   }
  
}
