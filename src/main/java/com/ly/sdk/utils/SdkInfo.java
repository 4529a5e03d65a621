package com.ly.sdk.utils;

/**
 * The SDK's version, as analytics reports it.
 */
public class SdkInfo {

	public static final String sdkVersion = "1.0.0";
	public static final String SDK_BUILD_VERSION = "100";
}
