/*
 * Static helpers that gather device details for reporting: phone identifiers gated on
 * READ_PHONE_STATE, the Wi-Fi IP, a coarse network generation label, a carrier name taken from the
 * IMSI prefix, a GMT offset string and the screen size. A private SharedPreferences file backs
 * getImei, getAndroidId and getImeiAndroidId. Each of them returns the stored value when there is
 * one, and only queries the system or generates a value when the stored entry is missing or empty.
 * Empty values are never written, so a lookup that yields "" is retried on the next call.
 */
package com.bellevel.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ly.sdk.protocol.LYProtocolDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.TimeZone;

public class DevUtil {

	/**
	 * Returns true only when the runtime permission is granted right now; the telephony getters
	 * below call it before reading any identifier.
	 */
	public static boolean checkPermission(Context context, String permission) {
		if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}
	
	public static String getCurrentImei(Context context){
       // Starts empty so a caller without READ_PHONE_STATE gets "", which getImei then declines to
       // cache.
       String imei = "";
       if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
             TelephonyManager telephonemanage = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
             imei = telephonemanage.getDeviceId();
       }
       return  imei;
	}

	
	public static String getCurrentImsi(Context context){
    	// Same permission gate as getCurrentImei, written inline; without the permission the
    	// result is "", which getProvidersName treats as unknown.
    	if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED) {
	    	TelephonyManager telephonemanage = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			return  telephonemanage.getSubscriberId();
    	} else {
    		return  "";
    	}
	}
	
    public static String getIp(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(!wm.isWifiEnabled()){
           return intToIp(0);
        }
        WifiInfo info = wm.getConnectionInfo(); 
        int ipAddress = info.getIpAddress();
    	return intToIp(ipAddress);
    }
    
    private static String intToIp(int i) {
    return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
            + (i >> 24 & 0xFF);
	}	
	
    public static String GetNetworkType(Context context) {
		// Stays empty when there is no connected active network, or when that network is neither
		// Wi-Fi nor mobile.
		String strNetworkType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				strNetworkType = "WIFI";
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String _strSubTypeName = networkInfo.getSubtypeName();
				int networkType = networkInfo.getSubtype();
				// Known subtype constants map to "2G", "3G" or "4G"; any other subtype falls to
				// the default branch.
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					strNetworkType = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					strNetworkType = "4G";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					strNetworkType = "3G";
					break;
				default:
					// An unlisted subtype is still labelled 3G when its name matches one of these
					// three names, ignoring case; otherwise the raw subtype name is returned
					// unchanged.
					if ((_strSubTypeName.equalsIgnoreCase("TD-SCDMA")) || (_strSubTypeName.equalsIgnoreCase("WCDMA"))	|| (_strSubTypeName.equalsIgnoreCase("CDMA2000"))) {
						strNetworkType = "3G";
					} else {
						strNetworkType = _strSubTypeName;
					}
					break;
				}
			}
		}

		return strNetworkType;
	}   
    
    

	public static String getProvidersName(Activity activity) {
		String ProvidersName = "unknown";
		try {
			// The carrier is read from the IMSI, so without READ_PHONE_STATE this is "" and the
			// method returns "unknown".
			String operatorId = getCurrentImsi(activity);
			if (operatorId != null && !operatorId.equals("")) {
				// Prefixes are checked in order. An IMSI that matches none of them keeps
				// "unknown", which still goes through the encoder below.
				if (operatorId.startsWith("46000") || operatorId.startsWith("46002")) { 
					ProvidersName = "中国移动";
				} else if (operatorId.startsWith("46001")) { 
					ProvidersName = "中国联通";
				} else if (operatorId.startsWith("46003")) { 
					ProvidersName = "中国电信";
				}
				// Percent-encodes the name as UTF-8 so the result holds only URL-safe characters;
				// the ASCII value "unknown" comes out unchanged.
				ProvidersName = URLEncoder.encode(ProvidersName + "", "UTF-8");
			} else {
				ProvidersName = "unknown";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ProvidersName;
	}
    
	 /**
	  * Left-pads value with zeros to count digits: count 2 and value 5 give "05". A longer value
	  * such as 123 is appended whole and is never truncated.
	  */
	 private static void appendNumber(StringBuilder builder, int count, int value) {
	        String string = Integer.toString(value);

	        // left-pad with zeros up to count digits
	        for (int i = 0; i < count - string.length(); i++) {
	            builder.append('0');
	        }
	        builder.append(string);
	    }
	
	    public static String getCurrentTimeZone() {
	        TimeZone tz = TimeZone.getDefault();
	        // getRawOffset is the standard offset without daylight saving, so the string does not
	        // change when daylight saving starts or ends.
	        int offsetFromUtc = tz.getRawOffset();
	        return createGmtOffsetString(true, true, offsetFromUtc);
	    }
	
	    public static String createGmtOffsetString(boolean includeGmt,
	            boolean includeMinuteSeparator, int offsetMillis) {
	        // The sign is removed first so that the hour and minute parts below are both
	        // non-negative. Example: -19800000 ms gives -330 minutes and sign '-'; 330 then splits
	        // into hours 5 and minutes 30, producing "GMT-05:30".
	        int offsetMinutes = offsetMillis / 60000;
	        char sign = '+';
	        if (offsetMinutes < 0) {
	            sign = '-';
	            offsetMinutes = -offsetMinutes;
	        }
	        // A capacity of 9 fits the longest possible output, "GMT+hh:mm".
	        StringBuilder builder = new StringBuilder(9);
	        if (includeGmt) {
	            builder.append("GMT");
	        }
	        builder.append(sign);
	        appendNumber(builder, 2, offsetMinutes / 60);
	        if (includeMinuteSeparator) {
	            builder.append(':');
	        }
	        appendNumber(builder, 2, offsetMinutes % 60);
	        return builder.toString();
	    }
	    
	    @SuppressWarnings("deprecation")
		public static String getDisplay(Activity activity) {
	        DisplayMetrics dm = new DisplayMetrics();
	        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        
	        // Width comes first, joined to the height by "*", for example "1080*1920".
	        return new StringBuilder(String.valueOf(dm.widthPixels)).append("*").append(dm.heightPixels).toString();	        
	    }

		/**
		 * Builds a random decimal number with len digits. When len is above 1, the first digit is
		 * drawn from 1 to 9, so the value has exactly len digits: len 8 gives 10000000 to
		 * 99999999. With len 1 the result can be 0. With len 0 the string is empty and
		 * Long.valueOf throws NumberFormatException, as it also does for a value too large for a
		 * long, which is possible from len 19 up.
		 */
		public static long getNum(int len) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < len; i++) {
				if (i == 0 && len > 1) {
					sb.append(new Random().nextInt(9) + 1);
				} else {
					sb.append(new Random().nextInt(10));
				}
			}

			return Long.valueOf(sb.toString());
		}
		
	    public static void saveContentToXML(Context context, String id, String content){
			// Null or empty content is skipped, so an empty lookup never overwrites an earlier
			// value and the key stays absent for a later retry.
			if(content == null || (content.length() == 0)){
				return;
			}
			SharedPreferences prefs_write = context.getSharedPreferences("YEYOU_SDK_FILE", Context.MODE_PRIVATE);
			// commit blocks until the value is written; its boolean result is not checked.
			prefs_write.edit().putString(id, content).commit();
		}

	    public static String getContentFromXML(Context context, String id){
			SharedPreferences prefs_read = context.getSharedPreferences("YEYOU_SDK_FILE", Context.MODE_PRIVATE);
		    // Returns null for a key that was never stored, which the getters below treat the same
		    // as an empty value.
		    return prefs_read.getString(id, null);
		}

		public static String getImei(Context context) {
			String paramsImei = DevUtil.getContentFromXML(context, "paramsImei");
			// Once a non-empty IMEI is stored, it is returned from then on without checking the
			// permission or the device again.
			if(paramsImei == null || (paramsImei.length() == 0)){
				paramsImei = DevUtil.getCurrentImei(context);
				DevUtil.saveContentToXML(context, "paramsImei", paramsImei);
			} 
			return paramsImei;
		}
		
		public static String getAndroidId(Context context) {
			String paramsAndroidid = DevUtil.getContentFromXML(context, "paramsAndroidid");
			// The Android ID is read and cached only while LYProtocolDialog.getIsProtocol reports
			// true. Otherwise the stored value, which may be null, is returned as it is.
			if(LYProtocolDialog.getIsProtocol(context)) {
				if(paramsAndroidid == null || (paramsAndroidid.length() == 0)){
					paramsAndroidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
					DevUtil.saveContentToXML(context, "paramsAndroidid", paramsAndroidid);
				} 						
			}
			
			return paramsAndroidid;
		}
		
		public static String getImeiAndroidId(Context context) {
			String paramsImeiAndroidid = DevUtil.getContentFromXML(context, "paramsImeiAndroidid");
			if(paramsImeiAndroidid == null || (paramsImeiAndroidid.length() == 0)){
				// No device identifier is used here: a random 8-digit number is generated once and
				// kept, so it stays the same until the preferences file is cleared.
				paramsImeiAndroidid = String.valueOf(DevUtil.getNum(8));
				DevUtil.saveContentToXML(context, "paramsImeiAndroidid", paramsImeiAndroidid);
			} 
			return paramsImeiAndroidid;
		}

}
