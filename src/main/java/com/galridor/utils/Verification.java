/*
 * Decides whether the app counts as registered on this device by MD5-hashing a modified device
 * identifier together with a salt and a string resource. checkDeviceAndFile compares saved
 * registration text against that hash, while checkPass accepts a user-entered code found inside it
 * and saves a hash prefix for later checks. Both record their outcome in the shared static flag
 * that isVERIFICATION reports.
 */
package com.galridor.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galverix.geopro.R;
import com.galridor.model.Constants;

import java.security.MessageDigest;

public class Verification {
	
	// Salt prepended to the resource value before hashing
	public static char connection[] = new char[] {'s','a','l','t','_','p','l','a','c','e','h','o','l','d','e','r',};
	
	/**
	 * Shared result of the latest check; it stays false until a check method sets it.
	 */
	private static boolean VERIFICATION = false;
	
	public static String LIST_MOC_FILE_NAME = null;
	private static int count = 0; 
	
	public static boolean isVERIFICATION() {
		return VERIFICATION;
	}
	/**
	 * Each call increments count, so the first four calls return false and every later call
	 * returns true.
	 */
	public static boolean isGoogleMapDeja(){
		count++;
		return count >4;
	}
	
	public static void setVERIFICATION(boolean vERIFICATION) {
		VERIFICATION = vERIFICATION;
	}
	
	public static void checkDeviceAndFile(String fileName, Context context){
		String contentDangky = FileUtil.getTextFromFileVerification(fileName, context);
		// The text "error" from the file read is taken as failure and leaves the device
		// unverified.
		if ("error".equals(contentDangky)){
			setVERIFICATION(false);
		} else{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = (tm.getDeviceId());
			String deviceId_change = changeKey(deviceId);
			String myEncryptedText= md5(deviceId_change, context.getString(R.string.name));

			// The stored registration text must be part of the hash for this device
			contentDangky = contentDangky.trim();
			// At least 23 characters are required, matching the 23-character prefix that checkPass
			// saves.
			if (contentDangky.length() >=23
					&& myEncryptedText.contains(contentDangky)){
				setVERIFICATION(true);
			} else{
				setVERIFICATION(false);
			}		
		}
	}
	 
	 
	/**
	 * Replaces the first two characters with "01", so "355123" becomes "015123"; null or ids of
	 * two characters or fewer give null.
	 */
	private static String changeKey(String deviceId) {
		if (deviceId != null && deviceId.length() > 2){
			String sub = deviceId.substring(2);
			String deviceId_change = "01" + sub;
			return deviceId_change;
		}
		return null;
	}


	public static String md5(final String input, String resourceValue) {
		String result="";
        try {
        	String oldvalue="";
        	for(int i=0;i<connection.length;i++) oldvalue = oldvalue + connection[i];
        	oldvalue = oldvalue + resourceValue;
        MessageDigest md = getPass();
        // The hashed text is input, then the salt characters, then resourceValue.
        String newvalue = input+oldvalue;
        md.update(newvalue.getBytes());
        byte[] messageDigest = md.digest();
        StringBuffer hexString = new StringBuffer();
            // Bytes are written without zero padding
            for (int i=0; i<messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
        result = hexString.toString();
        
       } catch(Exception ex) {
    	   ex.printStackTrace();
    	   // Any exception, including a null digest from getPass, yields an empty string.
    	   result = "";
       }
       return result;
	}
	private static MessageDigest getPass() {
      char pass[] = new char[] {'M','D','5',};
      MessageDigest md = null;
      try{
    	  String passnew = "" + pass[0];
    	  passnew += pass[1];
    	  passnew += pass[2];
    	  md = MessageDigest.getInstance(passnew);
      }catch(Exception e){
    	  
      }
      
      return md;
    }
	
	public static boolean checkPass(Context context, String passInput){
		if (passInput == null 
				|| passInput.trim().length() < 8){
			return false;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = (tm.getDeviceId());
		String deviceId_change = changeKey(deviceId);
		passInput = passInput.toUpperCase();
		
		String myEncryptedText= md5(deviceId_change,context.getString(R.string.name));
		// Zeros are removed and letters uppercased on both sides, so a code is matched
		// case-insensitively, e.g. hash "a0b3" accepts "AB3".
		String myEncryptedText_without0 = myEncryptedText.replace("0", "");
		String myEncryptedTextUpcase = myEncryptedText_without0.toUpperCase();
		if (myEncryptedTextUpcase.contains(passInput)){
			// The saved prefix keeps its zeros, so checkDeviceAndFile can find it in the same hash
			// later.
			FileUtil.taoFileTXT(myEncryptedText.substring(0, 23), Constants.FILE_NAME_DANGKY, 
					context);
			setVERIFICATION(true);
			return true;
		}
		return false;
	}
}
