package com.ly.sdk.protocol;

import android.content.Context;

/**
 * The user protocol. Only whether the user has agreed is kept here.
 */
public class LYProtocolDialog {

	static final String PREFS_NAME = "LYSDK_PROTOCOL";
	static final String KEY_IS_PROTOCOL = "isProtocol";

	/** Whether the user has agreed to the protocol; false until then. */
	public static boolean getIsProtocol(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_IS_PROTOCOL, false);
	}
}
