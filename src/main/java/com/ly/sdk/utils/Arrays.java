package com.ly.sdk.utils;

public class Arrays {

	/** Whether the array holds the value; a null array holds nothing. */
	public static boolean contain(String[] values, String value) {
		if (values == null) {
			return false;
		}
		for (String v : values) {
			if (v.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
