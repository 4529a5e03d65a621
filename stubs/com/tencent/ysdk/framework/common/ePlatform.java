/*
 * Stand-in for the YSDK sign-in and billing service, written for this project. It holds only
 * the members the plug-in calls.
 */
package com.tencent.ysdk.framework.common;

/**
 * Sign-in platforms, each with an int value: None 0, QQ 1, WX 2.
 */
public enum ePlatform {
	None(0),
	QQ(1),
	WX(2);

	private final int value;

	ePlatform(int value) {
		this.value = value;
	}

	public int val() {
		return value;
	}

	/** 1 gives QQ, 2 gives WX, anything else None. */
	public static ePlatform getEnum(int value) {
		switch (value) {
		case 1:
			return QQ;
		case 2:
			return WX;
		default:
			return None;
		}
	}
}
