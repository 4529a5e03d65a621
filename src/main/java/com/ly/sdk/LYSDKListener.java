package com.ly.sdk;

import com.ly.sdk.verify.LRealNameInfo;

/**
 * What LYSDK reports to the game.
 */
public interface LYSDKListener {

	void onResult(int code, String msg);

	void onLoginResult(String json);

	void onLogout();

	void onExit(int code);

	void onRealNameResult(LRealNameInfo info);
}
