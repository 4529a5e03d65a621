package com.soldetix.supersdk;

import android.content.Context;

/**
 * Looks the plug-in's resources up by name in the app's package.
 */
public class ResUtil {

	/** The id of the layout of that name, 0 when there is none. */
	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	/** The id of the view id of that name, 0 when there is none. */
	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
