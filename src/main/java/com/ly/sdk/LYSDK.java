package com.ly.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ly.sdk.log.Log;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The framework between the game and the channel plug-in: it takes the application's and the
 * game activity's lifecycle, holds the SDK params, and reports results to the game's listener.
 */
public class LYSDK {

	private static final String TAG = "LYSDK";
	/** The SDK params file in the app's assets. */
	private static final String PARAMS_FILE = "ly_developer_config.properties";

	private static LYSDK instance;

	private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	private Application application;
	private Activity context;
	private SDKParams developInfo;
	private LYSDKListener listener;
	private ActivityCallbackAdapter activityCallback;
	private String oaidJsonParams;
	private UToken tokenData;

	private LYSDK() {
	}

	public static synchronized LYSDK getInstance() {
		if (instance == null) {
			instance = new LYSDK();
		}
		return instance;
	}

	public void onAppAttachBaseContext(Application application, Context base) {
		Log.d(TAG, "onAppAttachBaseContext");
		this.application = application;
	}

	/** Reads the SDK params; they stay null when the file can't be read. */
	public void onAppCreate(Application application) {
		Log.d(TAG, "onAppCreate");
		this.developInfo = null;
		try (InputStream in = application.getAssets().open(PARAMS_FILE)) {
			Properties configs = new Properties();
			configs.load(in);
			this.developInfo = new SDKParams(configs);
		} catch (Exception e) {
			Log.e(TAG, "can't read the SDK params " + PARAMS_FILE + ": " + e.getMessage());
		}
	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		Log.d(TAG, "onAppConfigurationChanged orientation=" + newConfig.orientation);
	}

	public void onLowMemory() {
		Log.d(TAG, "onLowMemory");
	}

	public void onTrimMemory(int level) {
		Log.d(TAG, "onTrimMemory level=" + level);
	}

	public void onTerminate() {
		Log.d(TAG, "onTerminate");
	}

	/** The game hands LYSDK its activity before it creates the channel's user plug-in. */
	public void init(Activity context) {
		this.context = context;
	}

	public Activity getContext() {
		return context;
	}

	public void setSDKListener(LYSDKListener listener) {
		this.listener = listener;
	}

	public SDKParams getSDKParams() {
		return developInfo;
	}

	public String getAppKey() {
		return developInfo == null ? null : developInfo.getString("LY_APPKEY");
	}

	public int getCurrChannel() {
		return developInfo == null ? 0 : developInfo.getInt("LY_Channel");
	}

	public void setOaidJsonParams(String oaidJsonParams) {
		this.oaidJsonParams = oaidJsonParams;
	}

	/** The OAID JSON that the game handed over, null until then. */
	public String getOaidJsonParams() {
		return oaidJsonParams;
	}

	/** The verified login, null until the LY server has verified one. */
	public UToken getUToken() {
		return tokenData;
	}

	/** Runs the task at once on the main thread, else posts it there. */
	public void runOnMainThread(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			mainThreadHandler.post(task);
		}
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onResult(int code, String msg) {
		Log.d(TAG, "onResult code=" + code + " msg=" + msg);
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	/**
	 * Hands the channel's login JSON to the game, then has the LY server verify it in the
	 * background; a verified login becomes the UToken, a failed one reports 5.
	 */
	public void onLoginResult(final String result) {
		Log.d(TAG, "onLoginResult " + result);
		if (listener != null) {
			listener.onLoginResult(result);
		}
		final String authUrl = developInfo == null ? null : developInfo.getString("LY_AUTH_URL");
		final String channel = String.valueOf(getCurrChannel());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UToken token = verifyLogin(authUrl, channel, result);
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (token == null) {
							onResult(5, "login verify failed");
						} else {
							tokenData = token;
						}
					}
				});
			}
		}).start();
	}

	private UToken verifyLogin(String authUrl, String channel, String extension) {
		if (TextUtils.isEmpty(authUrl)) {
			Log.e(TAG, "the verify url is not config");
			return null;
		}
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("channelID", channel);
			params.put("extension", extension);
			JSONObject json = new JSONObject(LYHttpUtils.httpGet(authUrl, params));
			if (json.getInt("state") != 1) {
				Log.e(TAG, "login verify failed, state " + json.getInt("state"));
				return null;
			}
			JSONObject data = json.getJSONObject("data");
			return new UToken(data.getInt("userID"), data.getString("token"));
		} catch (Exception e) {
			Log.e(TAG, "login verify failed: " + e.getMessage());
			return null;
		}
	}

	public void onLogout() {
		Log.d(TAG, "onLogout");
		tokenData = null;
		if (listener != null) {
			listener.onLogout();
		}
	}

	public void onExit(int code) {
		Log.d(TAG, "onExit " + code);
		if (listener != null) {
			listener.onExit(code);
		}
	}

	public void onRealNameResult(LRealNameInfo info) {
		Log.d(TAG, "onRealNameResult " + info);
		if (listener != null) {
			listener.onRealNameResult(info);
		}
	}
}
