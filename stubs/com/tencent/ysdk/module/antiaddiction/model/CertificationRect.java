/*
 * Stand-in for the YSDK sign-in and billing service, written for this project. It holds only
 * the members the plug-in calls.
 */
package com.tencent.ysdk.module.antiaddiction.model;

/**
 * A real-name query answer. isRealName() is 1 for a real-named user; adultType is 0 unknown,
 * 1 minor, 2 adult.
 */
public class CertificationRect {
	private final int errorCode;
	private final int realName;
	private final int adultType;

	public CertificationRect(int errorCode, int realName, int adultType) {
		this.errorCode = errorCode;
		this.realName = realName;
		this.adultType = adultType;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int isRealName() {
		return realName;
	}

	public int getAdultType() {
		return adultType;
	}

	@Override
	public String toString() {
		return "CertificationRect{errorCode=" + errorCode + ", realName=" + realName
				+ ", adultType=" + adultType + "}";
	}
}
