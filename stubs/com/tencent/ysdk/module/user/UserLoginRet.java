/*
 * Stand-in for the YSDK sign-in and billing service, written for this project. It holds only
 * the members the plug-in calls.
 */
package com.tencent.ysdk.module.user;

/**
 * A login result or login record. flag 0 means a valid login; platform is an ePlatform int value.
 */
public class UserLoginRet {
	public int flag;
	public int ret;
	public String open_id;
	public int platform;
	public String pf;
	public String pf_key;

	private String accessToken;
	private String payToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getPayToken() {
		return payToken;
	}

	public void setPayToken(String payToken) {
		this.payToken = payToken;
	}
}
