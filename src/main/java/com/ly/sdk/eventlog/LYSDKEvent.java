package com.ly.sdk.eventlog;

import android.content.Context;

import com.jtly.jtlyanalyticsV2.Point;
import com.ly.sdk.log.Log;

/**
 * The SDK's own analytics events, sent through Point.
 */
public class LYSDKEvent {

	/** When true, no event is sent and analytics is not set up. */
	public static boolean closeLYSDKEvent = false;
	/** Set by AnalyticsUtil once Point is initialised. */
	public static boolean init = false;

	public static void sdkEvent(Context context, String eventName) {
		if (closeLYSDKEvent) {
			Log.i("LYSDK", "sdkEvent closed, " + eventName + " not sent");
			return;
		}
		Point.onEvent(context, eventName);
	}
}
