/*
 * Adapts the LY user interface onto the CSSuperSDKSDK singleton. The constructor initialises that
 * singleton with LYSDK's parameters, and each supported call logs a line and forwards to it.
 * switchLogin reuses the plain login path, and queryAntiAddiction forwards to the real-name query.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.Arrays;

public class CSSuperSDKUser extends LYUserAdapter { 
    private Activity context;
    /**
     * isSupportMethod checks names against this array, so a method overridden here is reported as
     * supported only if it is also listed.
     */
    private String[] supportedMethods = {"login","logout","exit","switchLogin","queryAntiAddiction"};

	/**
	 * Initialisation runs in the constructor, so the SDK is set up before any call made through
	 * this adapter.
	 */
	public CSSuperSDKUser(Activity context) {
		this.context = context;
		//初始化
		CSSuperSDKSDK.getInstance().initSDK(LYSDK.getInstance().getSDKParams());
	}
	
	@Override
	public boolean isSupportMethod(String funName) {
        return Arrays.contain(this.supportedMethods, funName);
	}

	@Override
	public void login() {
		Log.d("LYSDK","start login>>>");
		CSSuperSDKSDK.getInstance().login();
	}

	@Override
	public void loginCustom(String loginType) {
	}

	@Override
	public void logout() {
		Log.d("LYSDK","start logout>>>");
		CSSuperSDKSDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		Log.d("LYSDK","start submitExtraData>>>");
		CSSuperSDKSDK.getInstance().submitExtraData(data);
	}

	@Override
	public void exit() {
		Log.d("LYSDK","start exit>>>");
		// exit passes on the activity stored at construction.
		CSSuperSDKSDK.getInstance().exit(context);
	}

	@Override
	public void switchLogin() {
		Log.d("LYSDK","start switchLogin>>>");
		CSSuperSDKSDK.getInstance().login();
	}

	@Override
	public boolean showAccountCenter() {
		return false;
	}

	@Override
	public int supportGameLimmitType() {
		return 0;
	}

	@Override
	public void queryAntiAddiction() {
		Log.d("LYSDK","start queryAntiAddiction>>>");
		CSSuperSDKSDK.getInstance().getRealNameInfo();
		
	}
}
