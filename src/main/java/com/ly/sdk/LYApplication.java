/*
 * Application subclass that forwards each lifecycle callback to the LYSDK singleton. onCreate
 * first starts analytics with the application context and only then hands the app to
 * LYSDK.onAppCreate, so analytics setup runs before the SDK's own creation step.
 */
package com.ly.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ly.sdk.analytics.AnalyticsUtil;

/**
 * 代理application,把application的生命周期转发给LYSDK
 */
public  class LYApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("LYSDK", "oncreate  11111");
		AnalyticsUtil.initAnalytics(getApplicationContext());
		LYSDK.getInstance().onAppCreate(this);
		Log.i("LYSDK", "oncreate  22222");
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super, so the base context is already attached when LYSDK receives it.
		LYSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LYSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		LYSDK.getInstance().onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LYSDK.getInstance().onLowMemory();
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		LYSDK.getInstance().onTrimMemory(level);
	}

}
