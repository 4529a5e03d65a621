/*
 * Stand-in for the YSDK sign-in and billing service, written for this project. It holds only
 * the members the plug-in calls.
 */
package com.tencent.ysdk.module.pay;

/**
 * A payment result. With ret 0, payState tells the outcome (0 paid, 1 cancelled); otherwise flag
 * holds the error.
 */
public class PayRet {
	public int ret;
	public int payState;
	public int flag;
}
