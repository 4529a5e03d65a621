/*
 * Stand-in for the YSDK sign-in and billing service, written for this project. It holds only
 * the members the plug-in calls.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
	public int ret;
	public int type;
	public int modal;
	public String title;
	public String content;
	public String url;
}
