/*
 * Static string helpers: duration formatting, regex extraction from HTML, Base64 conversion, and
 * the MD5 digest the license code builds on. None of them keep state, and several swallow failures
 * and return empty strings instead of throwing.
 */
package com.torneno.videograbber.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
    
    /**
     * Uses HH:MM:SS from one hour up and MM:SS below; e.g. 3725 gives 01:02:05 and 125 gives
     * 02:05.
     */
    public static String formatDuration(int totalSeconds) {
        String ret = null;
        int seconds, minutes, hours;
        
        if(totalSeconds >= 3600) {
            hours = totalSeconds / 3600;
            minutes = (totalSeconds % 3600) / 60;
            seconds = totalSeconds % 60;
            ret = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            minutes = totalSeconds / 60;
            seconds = totalSeconds % 60;
            ret = String.format("%02d:%02d", minutes, seconds);
        }
        
        return ret;
    }
    
    
    /**
     * The non-greedy DOTALL match removes each tag even when it spans lines; newlines are then
     * deleted, not replaced by spaces, so words on adjacent lines run together.
     */
    public static String stripHtml(String plain) {
        Pattern pattern = Pattern.compile("<.+?>", Pattern.DOTALL);
        plain = pattern.matcher(plain).replaceAll("");
        plain = plain.replaceAll("\n", "");
        plain = plain.trim();
        return plain;
    }

    
    /**
     * Case-insensitive; returns the whole match, or an empty string when nothing matches, so calls
     * can be chained safely on a miss.
     */
    public static String findFirstMatch(String pattern, String target) {
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(target);

        if(m.find()) {
            return(m.group(0));
        }

        return("");
    }

    /**
     * Unlike findFirstMatch this is case-sensitive; it returns every whole match in order, or an
     * empty list when there are none.
     */
    public static ArrayList findAllMatches(String pattern, String target) {
        ArrayList matches = new ArrayList();

        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(target);
        while(m.find()) {
            matches.add(m.group());
        }

        return(matches);
    }

    /**
     * Narrows the text in three steps: the whole meta tag, then its content attribute, then the
     * quoted value, and finally strips the quotes. The property is inserted into the regex
     * unescaped, so regex characters in it act as syntax, and only tags with property before
     * content match.
     */
    public static String extractMetaContent(String property, String html) {
        String regex = "<meta\\s+property=\"" + property + "\"\\s+content=\"([^\"]+)\"";
        
        html = findFirstMatch(regex, html);
        html = findFirstMatch("content=\".*?\"", html);
        html = findFirstMatch("\".*?\"", html);
        html = html.replaceAll("\"", "").trim();

        return(html);
    }


    /**
     * Encodes the default-charset bytes without line breaks, matching the NO_WRAP flag
     * base64Decode uses.
     */
    public static String base64Encode(String str) {
        String encoded = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        return(encoded);
    }

    /**
     * Null or empty input gives an empty string; decoded bytes are read back as UTF-8.
     */
    public static String base64Decode(String str) {
        if(TextUtils.isEmpty(str)) return("");
        byte[] decoded = Base64.decode(str.getBytes(), Base64.NO_WRAP);
        
        String ret = "";
        try{
        	ret = new String(decoded, "UTF-8");
        }catch(UnsupportedEncodingException e){ }
        return(ret);
    }
    
    /**
     * Joins each char's decimal code with no separator; e.g. "Ab" becomes "6598", so the output
     * can't be split back unambiguously.
     */
    public static String toCharCodes(String s)
    {
    	StringBuilder builder = new StringBuilder();
        
        char[] chars = s.toCharArray();
        for (char part : chars)
        {

        	builder.append((int) part);

        }
        return builder.toString();
    }
    /**
     * Hashes the GBK encoding of the string into 32 lowercase hex digits and returns an empty
     * string on any failure. Changing the charset would change every license hash and registration
     * code.
     */
    public static String md5(String str)
    {
    	String ret = "";
    	try
    	{
    		
    		MessageDigest md5 = MessageDigest.getInstance("MD5");
    		md5.update(str.getBytes("GBK"));
    		StringBuffer sb = new StringBuffer();
    		for (byte aByte : md5.digest())
    		{
    			sb.append(String.format("%02x", Integer.valueOf(aByte & 0xFF)));
    		}
    		ret = sb.toString();
    	}
    	catch (Exception e)
    	{
    	}
    	return ret;
    }
    
}
