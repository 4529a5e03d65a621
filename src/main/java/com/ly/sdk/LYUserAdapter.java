package com.ly.sdk;

/**
 * The user calls a channel plug-in takes from the game; a channel overrides what it supports.
 */
public abstract class LYUserAdapter {

	public abstract boolean isSupportMethod(String funName);

	public void login() {
	}

	public void loginCustom(String loginType) {
	}

	public void switchLogin() {
	}

	public void logout() {
	}

	public void exit() {
	}

	public void submitExtraData(UserExtraData data) {
	}

	public boolean showAccountCenter() {
		return false;
	}

	public int supportGameLimmitType() {
		return 0;
	}

	public void queryAntiAddiction() {
	}
}
