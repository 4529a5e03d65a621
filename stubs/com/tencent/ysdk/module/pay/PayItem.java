/*
 * Stand-in for the YSDK sign-in and billing service, written for this project. It holds only
 * the members the plug-in calls.
 */
package com.tencent.ysdk.module.pay;

public class PayItem {
	public String id;
	public String name;
	public String desc;
	public int price;
	public int num;
	public String unit;
}
