/*
 * Connects the host LYSDK framework to YSDKApi for initialization, login, payment, anti-addiction
 * and role reporting. initSDK(SDKParams) first copies channel settings into fields, then registers
 * YSDK listeners, forwards activity lifecycle events and reports the init result. Payment uses the
 * static payData, ratio, multiServers and the two URLs, so parseSDKParams must have run before
 * pay. When type is 1, pay calls buyGoods. Otherwise QueryReqTask asks the game server for the
 * player's balance, and its reply leads to PayReqTask, which settles from the balance, or to
 * payInternal, which recharges the rest through YSDK. showProgressDialog and hideProgressDialog
 * share the single static loadingDialog.
 */
package com.soldetix.supersdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. Most configuration and payment state is held in static
 * fields, so every caller shares it.
 */
public class CSSuperSDKSDK {
	/**
	 * Request types are passed to the AsyncTasks as strings, parsed back to ints, and compared in
	 * reqCharge to pick payUrl or queryUrl.
	 */
	public static final int REQ_TYPE_CHARGE = 2;
	public static final int REQ_TYPE_QUERY = 1;
	/**
	 * Filled by parseSDKParams. When the URL for a request type is empty, reqCharge returns null.
	 */
	private static String queryUrl, payUrl;
	/**
	 * Game-currency units per yuan. QueryReqTask divides the balance by it, and payInternal and
	 * getProductId multiply the yuan price by it.
	 */
	private static int ratio;
	/**
	 * When false, every payment path sends zone "1" instead of the order's server ID.
	 */
	private static boolean multiServers;
	private String appKey;
	/**
	 * login sets isloging true and isLogined false at its start, and swaps both when a stored
	 * login is found. logout and a confirmed exit clear isLogined.
	 */
	static boolean isloging = false;
	static boolean isLogined = false;
	/**
	 * The most recent PayParams. QueryReqTask, chargeWhenPaySuccess, payInternal and payGoods read
	 * it, and a new pay call replaces it.
	 */
	private static PayParams payData;
	/** 进度对话框 **/
	private static ProgressDialog loadingDialog = null;

	/**
	 * 1: 按道具购买计费 其他: 按游戏币充值计费
	 **/
	public static int type;

	private static CSSuperSDKSDK instance;

	private CSSuperSDKSDK() {
	}

	/**
	 * Synchronized so that threads calling at the same time still share one lazily created
	 * instance.
	 */
	public static synchronized CSSuperSDKSDK getInstance() {
		if (instance == null) {
			instance = new CSSuperSDKSDK();
		}
		return instance;
	}

	/**
	 * Parameters are parsed before YSDK setup so the config fields hold values first. Any
	 * exception from either step reports code 2.
	 */
	public void initSDK(SDKParams params) {
		try {
			parseSDKParams(params);
			initSDK(LYSDK.getInstance().getContext());
		} catch (Exception e) {
			e.printStackTrace();
			LYSDK.getInstance().onResult(2,
					"CODE_INIT_FAIL");
		}

	}

	/**
	 * Permissions are requested only on API 23+ and only when Utils.requestPermissionsByConfig
	 * allows it. The request uses code 100 and does not wait for the user's answer before YSDK
	 * init continues.
	 */
	private void initSDK(Activity context) throws Exception {
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			if (Utils.requestPermissionsByConfig()) {
				if (!Utils
						.checkPermission(context, Manifest.permission.READ_PHONE_STATE)
						|| !Utils.checkPermission(context,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					ActivityCompat.requestPermissions(context, new String[] {
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100);
				}
			}
		}
		// YSDK setup errors are only printed. The method still goes on to report init success
		// below.
		try {
			// step 1:初始化,
			YSDKApi.init(true);
			com.ly.sdk.log.Log.e("LYSDK", "YSDK setMainActivity:"+LYSDK.getInstance().getContext().getLocalClassName());
			// YSDK is given the host activity's local class name, logged first so it can be
			// checked.
			YSDKApi.setMainActivity(LYSDK.getInstance().getContext().getLocalClassName());
			// A single YSDKCallback instance receives both user events and anti-addiction events.
			YSDKCallback ysdkCallback = new YSDKCallback(context);
			YSDKApi.setUserListener(ysdkCallback);
			YSDKApi.setAntiAddictListener(ysdkCallback);
			// Anti-addiction logging is on only when the marker file checked by isDebug exists.
			YSDKApi.setAntiAddictLogEnable(isDebug());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Passes activity results on to YSDKApi, shows the YSDK debug icon on each resume when
		// openShowDebugIcon is set, and ends the anti-addiction game session on destroy. The other
		// callbacks do nothing.
		LYSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				com.ly.sdk.log.Log.e("LYSDK", "YSDK onActivityResult>>>>>");
				YSDKApi.onActivityResult(requestCode, resultCode, data);
			}

			@Override
			public void onResume() {
				if(openShowDebugIcon){
					YSDKApi.showDebugIcon(context);
				}
			}

			@Override
			public void onRestart() {
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onNewIntent(Intent intent) {
			}

			@Override
			public void onDestroy() {
				YSDKApi.setAntiAddictGameEnd();
			}

			@Override
			public void onStop() {
			}

		});
		// YSDK calls caputureImage when it needs a screenshot. The path is built in the app's
		// "screenshot" external files directory from the current thread's CPU-time milliseconds.
		YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            public Bitmap caputureImage() {
                try{
                    String path = LYSDK.getInstance().getContext().getExternalFilesDir("screenshot").getAbsoluteFile() + "/" + SystemClock.currentThreadTimeMillis() + ".png";
                    Log.d("U8SDK", "curr thread:" + Thread.currentThread().getName());
                    Log.d("U8SDK", "ysdk capture img called. path:" + path);
                    File f = new File(path);
                    long t = System.currentTimeMillis();
                    // Polls every 500 ms until the file exists or about 3 s have passed, timed
                    // with a clock that runs while the thread sleeps.
                    while (System.currentTimeMillis() - t < 3000 && !f.exists()) {
                        Thread.sleep(500);
                    }

                    // Decodes in two passes. The first reads only the size, and the second decodes
                    // with the sample size chosen from that size.
                    if(f.exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and
                        // allocates no pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        options.inSampleSize = calculateInSampleSize(options);

                        options.inJustDecodeBounds = false;
                        return BitmapFactory.decodeFile(path, options);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Gives null when the file is still absent after the wait or when any exception is
                // thrown.
                return null;
            }
        });
		// Code 1 is reported even if the YSDK calls above threw.
		LYSDK.getInstance().onResult(1, "init success");
	}



	/**
	 * Returns true only when "LYYYB.txt" exists at the root of external storage.
	 */
	private boolean isDebug() {
		File debug = new File(Environment.getExternalStorageDirectory(),
				"LYYYB.txt");
		if (debug.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Chooses the smallest integer divisor that fits the image within 1152x786 in landscape or
	 * 668x1272 otherwise. For example, a 2304x1080 landscape image gives ratios 2.0 and 1.37, so
	 * the result is ceil(2.0) = 2. A 1080x2340 portrait image gives 1.62 and 1.84, so the result
	 * is 2. BitmapFactory rounds values that are not powers of 2 down to one.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options) {
		final int maxWL = 1152;
		final int maxHL = 786;
		final int maxWP = 668;
		final int maxHP = 1272;

		float maxW = maxWP;
		float maxH = maxHP;

		Activity activity = LYSDK.getInstance().getContext();
		Configuration configuration = activity.getResources().getConfiguration(); //获取设置的配置信息
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
			maxW = maxWL;
			maxH = maxHL;
		}

		// A failed bounds decode leaves these at 0 or below, so neither limit is exceeded and the
		// sample size stays 1.
		float originalWidth = options.outWidth;
		float originalHeight = options.outHeight;

		Log.d("U8SDK", "curr original width:" + originalWidth + ";original height:" + originalHeight);
		int inSampleSize = 1;
		if (originalWidth > maxW || originalHeight > maxH) {
			float widthRatio = originalWidth / maxW;
			float heightRatio = originalHeight / maxH;
			inSampleSize = (int) Math.ceil(Math.max(widthRatio, heightRatio));
		}
		Log.d("U8SDK", "curr in sample size:" + inSampleSize);
		return inSampleSize;
	}

	/**
	 * Any exception thrown while reading these keys goes up to initSDK(SDKParams), which reports
	 * code 2. YSDK_PAY_TYPE sets the static type that pay checks.
	 */
	private void parseSDKParams(SDKParams params) throws Exception {
        queryUrl = params.getString("YSDK_QUERY_URL");
        payUrl = params.getString("YSDK_PAY_URL");
        ratio = params.getInt("YSDK_RATIO");
        multiServers = params.getBoolean("YSDK_MULTI_SERVERS");
        appKey = params.getString("MIDAS_APPKEY");
        type = params.getInt("YSDK_PAY_TYPE");
		openWechatQRcode = params.getBoolean("CHANNEL_OPEN_WECHAT_QRCODE");
		openQQQRcode = params.getBoolean("CHANNEL_OPEN_QQ_QRCODE");
		LY_RequestPermissions = params.getBoolean("LY_RequestPermissions");
		openShowDebugIcon = params.getBoolean("openShowDebugIcon");
	}

	/**
	 * Values accepted by login(int). Any other value is ignored there.
	 */
	public static final int LOGIN_TYPE_QQ = 1;
	public static final int LOGIN_TYPE_WX = 2;
	/**
	 * These flags stay false until parseSDKParams sets them.
	 */
	boolean openWechatQRcode= false;
	boolean openQQQRcode = false;
	boolean LY_RequestPermissions = false;
	boolean openShowDebugIcon = false;
	/**
	 * Reuses a stored YSDK login when one exists. A flag of 0 means a valid record, so the account
	 * type, tokens and openid go to LYSDK as JSON and the anti-addiction session starts. Otherwise
	 * the login-type dialog opens. Any exception reports code 5.
	 */
	public void login() {
		try {
			isloging = true;
			isLogined = false;
			UserLoginRet ret = new UserLoginRet();
			// getLoginRecord fills ret and returns the account type that is put into the JSON.
			int accountType = YSDKApi.getLoginRecord(ret);
			com.ly.sdk.log.Log.i("LYSDK", "ret.flag = " + ret.flag);
			if (ret.flag == 0) {
				String accessToken = ret.getAccessToken();
				String payToken = ret.getPayToken();
				String openid = ret.open_id;
				JSONObject json = new JSONObject();
				json.put("accountType", accountType);
				json.put("accessToken", accessToken);
				json.put("payToken", payToken);
				json.put("openid", openid);
				isloging = false;
				isLogined = true;
				// The anti-addiction session is started only on this stored-login path.
				YSDKApi.setAntiAddictGameStart();
				LYSDK.getInstance().onLoginResult(json.toString());
			}else{
				openLoginDialog();
			}
		} catch (Exception e) {
			LYSDK.getInstance().onResult(5,"login fail");
		}

	}

	/**
	 * The WX and QQ choice callbacks here only log. Cancelling the dialog reports code 5, the same
	 * code as a failed login.
	 */
	private void openLoginDialog() {
		ChooseLoginTypeDialog cDialog = new ChooseLoginTypeDialog(LYSDK.getInstance().getContext(),new ChooseLoginTypeDialog.ChooseCallBackInterface() {
			@Override
			public void chooseWX() {
				com.ly.sdk.log.Log.d("LYSDK","chooseWX >>>>>>>>>>");
			}

			@Override
			public void chooseQQ() {
				com.ly.sdk.log.Log.d("LYSDK","chooseQQ >>>>>>>>>>");
			}
		});

		cDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				com.ly.sdk.log.Log.d("LYSDK","onCancel >>>>>>>>>>");
				LYSDK.getInstance().onResult(5,"login fail");
			}
		});
		cDialog.show();
	}

	/**
	 * Clears the local flag before YSDK logout, then tells LYSDK about the logout.
	 */
	public void logout() {
		isLogined = false;
		YSDKApi.logout();
		LYSDK.getInstance().onLogout();
	}

	/**
	 * Shows a cancelable confirmation on the main thread. Confirming reports exit code 36 and
	 * clears isLogined, while cancelling only closes the dialog.
	 */
	public void exit(Activity context) {
		LYSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(LYSDK.getInstance().getContext());

				builder.setTitle("确认退出？");
				builder.setCancelable(true);
				builder.setPositiveButton("确  定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						LYSDK.getInstance().onExit(36);
						isLogined = false;
					}
				});
				builder.setNeutralButton("取  消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});


	}

	/**
	 * Compares the platform of the stored login with the requested one. The same platform does
	 * nothing, None starts a login, and any other platform logs out first. For example, asking for
	 * WX while logged in with QQ calls logout and then login(WX).
	 */
	public void login(int loginType) {

		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		ePlatform platform = getPlatform(ret);
		com.ly.sdk.log.Log.d("LYSDK", "YSDK LOGIN>>>>>");
		switch (loginType) {
		case LOGIN_TYPE_QQ:
			switch (platform) {
			case QQ:
				break;
			case None:
				YSDKApi.login(ePlatform.QQ);
				break;
			default:
				YSDKApi.logout();
				YSDKApi.login(ePlatform.QQ);
				break;
			}
			break;
		case LOGIN_TYPE_WX:
			switch (platform) {
			case WX:
				break;
			case None:
				YSDKApi.login(ePlatform.WX);
				break;
			default:
				YSDKApi.logout();
				YSDKApi.login(ePlatform.WX);
				break;
			}
			break;
		default:
			break;
		}


	}

	/**
	 * A record with flag 0 maps its platform number through ePlatform.getEnum. Any other flag
	 * counts as not logged in.
	 */
	public ePlatform getPlatform(UserLoginRet ret) {
		if (ret.flag == 0) {
			return ePlatform.getEnum(ret.platform);
		} else {
			return ePlatform.None;
		}
	}

	/**
	 * Posted to the main thread because the pay tasks may call it from other threads.
	 */
	public void showTip(final String tip) {
		LYSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(LYSDK.getInstance().getContext(), tip, Toast.LENGTH_SHORT)
                        .show();
			}

		});
	}

	/**
	 * Keeps the order in payData before choosing the path. Type 1 buys goods, and any other value
	 * uses balance-first recharge.
	 */
	public void pay(Activity context, PayParams data) {
		payData = data;
		if (type == 1) {
			payGoods(context, data);
		} else {
			payRecharge(context, data);
		}

	}

	/**
	 * Starts the balance query with the progress dialog and balance prompts turned on. The query
	 * itself reads the order from payData.
	 */
	public void payRecharge(Activity context, final PayParams data) {
		payData = data;
		QueryReqTask queryReqTask = new QueryReqTask(true);
		// doInBackground parses the request type back to an int.
		queryReqTask.execute(String.valueOf(REQ_TYPE_QUERY));
	}

	/**
	 * Returns early while a dialog is showing, so a second call never stacks another one.
	 * hideProgressDialog clears the field to allow the next one.
	 */
	private void showProgressDialog(String msg) {
		if (loadingDialog != null)
			return;
		loadingDialog = new ProgressDialog(LYSDK.getInstance().getContext());
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(msg);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		loadingDialog.show();
	}

	/**
	 * Builds and sends the signed GET request to the game server. accountType is 1 for WX and 0
	 * otherwise. openKey carries the pay token on platform 1 and the access token on platform 2.
	 */
	private String reqCharge(int reqType, String orderID, String serverID) {

		// A missing URL returns null. A request exception returns "". QueryReqTask and PayReqTask
		// treat both as failure through TextUtils.isEmpty.
		if (reqType == REQ_TYPE_CHARGE && TextUtils.isEmpty(payUrl)) {
			com.ly.sdk.log.Log.d("YSDK", "the pay url is not config");
			return null;
		} else if (reqType == REQ_TYPE_QUERY && TextUtils.isEmpty(queryUrl)) {
			com.ly.sdk.log.Log.e("YSDK", "the query url is not config");
			return null;
		}
		try {
			UserLoginRet ret = new UserLoginRet();
			YSDKApi.getLoginRecord(ret);
			ePlatform p = getPlatform(ret);
			int accountType = 0;
			if (p == ePlatform.WX) {
				accountType = 1;
			}

			Map<String, String> params = new HashMap<String, String>();
			params.put("orderID", orderID);
			params.put("channelID", (LYSDK.getInstance().getCurrChannel()) + "");
			params.put("userID", LYSDK.getInstance().getUToken().getUserID() + "");
			params.put("accountType", accountType + "");
			params.put("openID", ret.open_id);

			// A platform other than 1 or 2 sends no openKey at all.
			if (ret.platform == 1) { // qq
				params.put("openKey", ret.getPayToken());
			} else if (ret.platform == 2) { // wx
				params.put("openKey", ret.getAccessToken());
			}
			params.put("pf", ret.pf);
			params.put("pfkey", ret.pf_key);
			params.put("zoneid", serverID);
			// The signature is computed before "sign" is added, so the sign covers only the other
			// parameters.
			String sign = generateSign(params);
			params.put("sign", sign);
			String url;
			if (reqType == REQ_TYPE_QUERY) {
				url = queryUrl;
			} else {
				url = payUrl;
			}
			// This is a blocking network call. The tasks call reqCharge only from doInBackground.
			String result = LYHttpUtils.httpGet(url, params);
			com.ly.sdk.log.Log.d("LYSDK", "the pay req to lyserver response : "
					+ result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Sorts the keys, joins them as key=value with no separator, appends the LYSDK app key and
	 * takes the lowercase MD5. For example, {b:"2", a:"1"} signs "a=1b=2" plus the app key. A null
	 * value becomes "key=". This uses LYSDK's app key, not the MIDAS_APPKEY field.
	 */
	private String generateSign(Map<String, String> params) {
		StringBuffer content = new StringBuffer();

		// 按照key做首字母升序排列
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value;
			if (params.get(key) == null) {
				value = "";
			} else {
				value = params.get(key).toString();
			}
			if (value != null) {
				content.append(key + "=" + value);
			} else {
				content.append(key + "=");
			}

		}
		String signData = content.toString();
		return EncryptUtils.md5(signData + LYSDK.getInstance().getAppKey()).toLowerCase(Locale.getDefault());
	}

	/**
	 * Setting the field back to null lets showProgressDialog create a new dialog next time.
	 */
	private void hideProgressDialog() {
		if (loadingDialog == null) {
			return;
		}
		loadingDialog.dismiss();
		loadingDialog = null;
	}



	/**
	 * showTip turns on both the progress dialog and the balance-use prompts. Without it, any
	 * successful query goes straight to a full recharge.
	 */
	class QueryReqTask extends AsyncTask<String, Void, String> {
		private boolean showTip = false;

		public QueryReqTask(boolean showTip) {
			this.showTip = showTip;
		}

		@Override
		protected void onPreExecute() {
			if (showTip) {
				LYSDK.getInstance().runOnMainThread(new Runnable() {

					@Override
					public void run() {
						showProgressDialog("正在查询余额，请稍后...");
					}

				});
			}
		}

		@Override
		protected String doInBackground(String... args) {
			// args[0] holds the request type. The order and zone come from payData.
			String opType = args[0];
			String orderID = payData.getOrderID();
			String zoneID;
			if (multiServers) {
				zoneID = payData.getServerId();
			} else {
				// Single-server games always use zone "1". The same rule applies in
				// chargeWhenPaySuccess, payInternal and payGoods.
				zoneID = "1";
			}

			return reqCharge(Integer.valueOf(opType), orderID, zoneID);
		}

		@Override
		protected void onPostExecute(final String result) {
			LYSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					hideProgressDialog();
				}

			});
			// Both a null reply (no URL set) and an empty reply (request exception) report code
			// 11.
			if (TextUtils.isEmpty(result)) {
				LYSDK.getInstance().onResult(11, "sdk pay failed,查询剩余金额失败");
				return;
			} else {
				try {
					final JSONObject json = new JSONObject(result);
					// State 1 carries the balance, and state 301 carries a message and data to
					// pass on. Any other state is reported as failure code 11.
					int state = json.getInt("state");
					if (state == 1) {
						int money = json.getInt("money"); // 余额
						com.ly.sdk.log.Log.d("LYSDk", "the left money is "+money);
						// Integer division turns the balance into whole yuan. For example, money
						// 250 with ratio 10 gives 25. For a price of 3000 (30 yuan) this leads to
						// the partial-use prompt, and confirming it recharges 30*10 - 250 = 50.
						int leftRmby = money / ratio;

						if (showTip && leftRmby > 0) {
							// A price in hundredths of a yuan is cut to whole yuan, so 650 counts
							// as 6.
							if (leftRmby >= (payData.getPrice() / 100)) {
								LYSDK.getInstance().runOnMainThread(new Runnable() {

									@Override
									public void run() {
										AlertDialog.Builder builder = new AlertDialog.Builder(LYSDK.getInstance().getContext());
										builder.setTitle("购买确认");
										builder.setMessage("您当前拥有"+leftRmby + "元余额，是否使用余额支付？");
										builder.setCancelable(true);
										builder.setPositiveButton("确  定",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// The balance covers the order, so confirming
												// settles it on the server. Cancelling recharges the
												// full amount.
												chargeWhenPaySuccess();
											}
										});
										builder.setNeutralButton("取  消",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												payInternal(0);
											}
										});
										builder.show();
									}
								});


								return;
							} else {
								LYSDK.getInstance().runOnMainThread(new Runnable() {

									@Override
									public void run() {
										AlertDialog.Builder builder = new AlertDialog.Builder(LYSDK.getInstance().getContext());
										builder.setTitle("购买确认");
										builder.setMessage("您当前拥有"+leftRmby + "元余额，是否使用这部分余额？");
										builder.setCancelable(true);
										builder.setPositiveButton("确  定",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// The raw balance in currency units is passed, not
												// the yuan figure, because payInternal subtracts it
												// from the currency amount.
												payInternal(money);
											}
										});
										builder.setNeutralButton("取  消",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												payInternal(0);
											}
										});
										builder.show();
									}
								});

								return;
							}

						}
						com.ly.sdk.log.Log.d("LYSDK", "the query result is "+result);
						// Reached when the balance is under 1 yuan or the prompts are off. The
						// player recharges the full price.
						payInternal(0);
					} else if (state == 301) {
						// getString throws when a key is absent. The JSONException handler below
						// then reports code 11.
						String data = json.getString("data");
						String msg = json.getString("msg");
						if (msg != null && !msg.equals("")) {
							com.ly.sdk.log.Log.d("LYSDK", "the query msg is："+msg);
							showTip(msg);
						}
						if (data != null && !data.equals("")) {
							com.ly.sdk.log.Log.d("LYSDK", "the query data is："+data);
							LYSDK.getInstance().onResult(11, data);
						}
					} else {
						LYSDK.getInstance().onResult(11, "sdk pay failed,state:"
								+ state);
					}

				} catch (JSONException e) {
					LYSDK.getInstance().onResult(11, "sdk pay failed,JSONException");
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * args are request type, order ID and zone ID, in that order.
	 */
	class PayReqTask extends AsyncTask<String, Void, String> {
		private boolean showTip = false;

		public PayReqTask(boolean showTip) {
			this.showTip = showTip;
		}

		@Override
		protected void onPreExecute() {
			if (showTip) {
				LYSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						showProgressDialog("正在处理,请稍候...");
					}

				});
			}
		}

		@Override
		protected String doInBackground(String... args) {
			String opType = args[0];
			String orderID = args[1];
			String zoneID = args[2];
			return reqCharge(Integer.valueOf(opType), orderID, zoneID);
		}

		@Override
		protected void onPostExecute(final String result) {
			LYSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					hideProgressDialog();
				}

			});
			// Both a null and an empty reply count as failure code 34.
			if (TextUtils.isEmpty(result)) {
				LYSDK.getInstance().onResult(34, "pay fail");
				return;
			}
			try {
				// The server reply must be JSON with an int "state". No reply or a parse failure
				// reports code 34.
				JSONObject json = new JSONObject(result);
				int state = json.getInt("state");
				// State 1 reports code 10. Every other state reports code 11.
				if (state == 1) {
					LYSDK.getInstance().onResult(10, "pay success");
				} else {
					LYSDK.getInstance().onResult(11, "pay fail");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LYSDK.getInstance().onResult(34, "pay fail");
			}

		}
	}

	/**
	 * Shows the progress dialog and applies the same zone rule as the other payment paths.
	 */
	public void chargeWhenPaySuccess() {
		PayReqTask payReqTask = new PayReqTask(true);
		// The charge request asks the server to settle the order from the existing balance.
		payReqTask.execute(String.valueOf(REQ_TYPE_CHARGE), payData.getOrderID(),
				multiServers ? payData.getServerId() : "1");
	}

	/**
	 * Runs the YSDK recharge on the main thread. The amount is the yuan price times ratio minus
	 * the balance used. For example, price 600 with ratio 10 and leftMoney 0 sends "60". Any
	 * exception reports code 11.
	 */
	public void payInternal(int leftMoney) {
		com.ly.sdk.log.Log.d("LYSDK", "payInternal Start");
		LYSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				try {
					String zoneID = "1";
					if (multiServers) {
						zoneID = payData.getServerId();
					}
					int savedValue = (payData.getPrice() / 100) * ratio - leftMoney;
					YSDKApi.recharge(zoneID, savedValue + "", false, null,
							payData.getOrderID(), new YSDKCallback(LYSDK.getInstance().getContext()));
				} catch (Exception e) {
					LYSDK.getInstance().onResult(11, "sdk pay failed,Exception");
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Passes the item price, count and PayParams ratio to buyGoods. The order ID is sent in two
	 * argument positions, and the zone follows the multiServers rule using payData.
	 */
	public void payGoods(Activity context, PayParams data) {
		String zoneID = "1";
		if (multiServers) {
			zoneID = payData.getServerId();
		}
		PayItem item = new PayItem();
		item.id =data.getProductId();
		item.name=data.getProductName();
		item.desc=data.getProductDesc();
		item.price = data.getPrice();
		item.num = data.getBuyNum();
		item.unit = data.getRatio()+"";

		YSDKApi.buyGoods(false, zoneID, item, appKey, null,
				data.getOrderID(),  data.getOrderID(), new YSDKCallback(context));
	}

	/**
	 * 生成购买参数串：payitem=商品ID*价格*数量，goodsmeta=名称*描述，
	 * 并附加 app_metadata、appmode 以及由排序后各参数与 midasAppkey 计算的 sig 签名
	 * 
	 * @return 购买参数串
	 */

	public String getProductId(PayParams item, String midasAppkey) {
		// payitem is "id*currency*1". For example, product p1 at price 600 with ratio 10 gives
		// "p1*60*1".
		String[] strArr = new String[5];
		String payItem =
		item.getProductId() + "*"
				+ (item.getPrice() / 100)
				* ratio + "*" + "1";
		strArr[0] = payItem;
		String purchaseString = "payitem=" + payItem;
		String productName = item.getProductName();
		if (productName != null) {
			// Spaces are removed from the name and description before they go into goodsmeta and
			// the signature.
			productName = productName.replace(" ", "");
		}
		String productDesc = item.getProductDesc();
		if (productDesc != null) {
			productDesc = productDesc.replace(" ", "");
		}

		// goodsmeta is added only when both the name and the description are non-empty. Otherwise
		// an empty string still takes its slot in the signature input.
		if (productName.length() != 0 && productDesc.length() != 0) {
			String goodsMeta = productName + "*" + productDesc;
			strArr[1] = goodsMeta;
			purchaseString += "&goodsmeta=" + goodsMeta;
		} else {
			strArr[1] = "";
		}
		strArr[2] = item.getOrderID();
		purchaseString += "&app_metadata=" + item.getOrderID();
		strArr[3] = "1";
		purchaseString += "&appmode=" + 1;
		strArr[4] = midasAppkey;
		// The five values are sorted in natural String order before joining. The order in the
		// signature input therefore depends on the values themselves, not their slots, and the
		// result goes through SHA.Digest.
		Arrays.sort(strArr);
		String str = strArr[0] + strArr[1] + strArr[2] + strArr[3] + strArr[4];

		SHA sha1 = new SHA();
		String strEncode = sha1.Digest(str);
		purchaseString += "&sig=" + strEncode;
		return purchaseString;
	}

	/**
	 * Lets the player keep the local account (switchUser(false)) or take the incoming one
	 * (switchUser(true)). If the switch fails, the host is told of a logout.
	 */
	public static void showDiffLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LYSDK.getInstance().getContext());
		builder.setTitle("异账号提示");
		builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
		builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Toast.makeText(LYSDK.getInstance().getContext(), "选择使用本地账号", Toast.LENGTH_LONG).show();
				boolean isSwitch = YSDKApi.switchUser(false);
				if (!isSwitch) {
					LYSDK.getInstance().onLogout();
				}

			}
		});
		builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Toast.makeText(LYSDK.getInstance().getContext(), "选择使用拉起账号", Toast.LENGTH_LONG).show();
				boolean isSwitch = YSDKApi.switchUser(true);
				if (!isSwitch) {
					LYSDK.getInstance().onLogout();
				}

			}
		});

		builder.show();
	}

	/**
	 * Set before an anti-addiction UI opens and cleared when the player closes it. While it is
	 * set, further instructions of types 1 to 3 are skipped.
	 */
	public static boolean mAntiAddictExecuteState = false;
	/**
	 * Types 1 and 2 show a warning whose confirm logs out and ends the process. Type 3 shows a web
	 * page in a popup. Other types do nothing. Each shown instruction is reported to YSDK with the
	 * current time.
	 */
	public void executeInstruction(Activity activity, AntiAddictRet ret) {
		com.ly.sdk.log.Log.i("LYSDK", "executeInstruction  ret.type = "+ret.type);
		int modal = ret.modal;
		switch (ret.type) {
            case 1:
            case 2: {
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);

                    new LYYYBWarnDialog(activity, ret.title, ret.content, "知道了", new LYYYBWarnDialog.WarnCallBackInterface() {
						@Override
						public void call(LYYYBWarnDialog.ActivateStatus status, String errInfo) {
							if (status == LYYYBWarnDialog.ActivateStatus.SUCCESS) {
								com.ly.sdk.log.Log.i("LYSDK","click ok");
								CSSuperSDKSDK.this.logout();
								System.exit(0);
								com.ly.sdk.log.Log.i("LYSDK","logout ==");
								changeExecuteState(false);
							}
						}

					}).show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            }

            case 3: { //alert url
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);

                    // getIdentifier returns 0 when the layout is not in the app package, and then
                    // nothing is shown or reported.
                    int popwindowViewid = getResId(activity, "pop_window_web_layout", "layout");
                    if (popwindowViewid == 0) {
                        return;
                    }
                    View popwindowView = View.inflate(activity, popwindowViewid, null);
                    WebView webView = popwindowView.findViewById(getResId(activity, "pop_window_webview", "id"));
                    Button closeButton = popwindowView.findViewById(getResId(activity, "pop_window_close", "id"));

                    // 启用支持javascript
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);

                    // The popup has a fixed size of 1000x1000 pixels and is not dismissed by
                    // touches outside it. Only the close button dismisses it.
                    final PopupWindow popupWindow = new PopupWindow(popwindowView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A modal value of 1 logs the player out when the popup closes.
                            if (modal == 1) {
                                logout();
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;

            }
            default:
                break;
		}
	}

	/**
	 * Looks up a resource in the app's own package by name and type. It returns 0 when the name is
	 * absent.
	 */
	private int getResId(Activity activity, String name, String type) {
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}

	/**
	 * 改变反沉迷信息的执行状态
	 * @param state 正在执行状态
	 */
	private void changeExecuteState(boolean state) {
		mAntiAddictExecuteState = state;
	}

	/**
	 * Finds the main activity's view named "webview" and runs the page function
	 * closeRealNameNotice. Below API 19 this goes through a javascript: URL, because
	 * evaluateJavascript exists only from API 19. The JS return value is ignored.
	 */
	@SuppressLint("NewApi")
	public void callJSCloseRealNamePage() {
		Activity mainActivity = LYSDK.getInstance().getContext();
		WebView webview = null;
		try {
			webview = mainActivity.findViewById(ResUtil.getId(mainActivity, "webview"));
		} catch (Exception e) {
			com.ly.sdk.log.Log.i("LYSDK","can fin webiew");
			com.ly.sdk.log.Log.i("LYSDK",e.getMessage());
		}
		if (webview == null) {
			com.ly.sdk.log.Log.i("LYSDK","webview is null");
			return;
		}
		com.ly.sdk.log.Log.i("LYSDK","call webView");
		String content = "javascript:closeRealNameNotice()";
		if (android.os.Build.VERSION.SDK_INT<19) {
			webview.loadUrl(content);
		} else {
			webview.evaluateJavascript(content, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
				}
			});
		}
	}
	/**
	 * The server ID is sent as a string and the level as a long. The last argument is null.
	 */
	public void submitExtraData(UserExtraData extraData) {
		YSDKApi.reportGameRoleInfo((extraData.getServerID()) + "",
				extraData.getServerName(),
				extraData.getRoleID(),
				extraData.getRoleName(),
				extraData.getRoleCreateTime(),
				getRoleLevel(extraData.getRoleLevel()),
				extraData.getRoleLevelUpTime(),
				null);
	}
	/**
	 * Gives 0 when the text is not a whole number or is null, because parseLong throws and the
	 * exception is caught. For example, "12" gives 12 and "Lv12" gives 0.
	 */
	private long getRoleLevel(String lv) {
		long level = 0L;
		try {
			level = Long.parseLong(lv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return level;
	}

	/**
	 * A non-zero error or a user who is not real-name verified reports (false, -1). adultType 1
	 * reports minor with age -1, and 2 reports adult with age 18, while 0 reports (false, -1). Any
	 * other adultType sends no result.
	 */
	public void getRealNameInfo(){
		YSDKApi.queryCertification(new QueryCertificationCallback() {
			@Override
			public void onQueryCertification(CertificationRect rect) {
				com.ly.sdk.log.Log.i("LYSDK", "rect:" + rect.toString());
				if (rect.getErrorCode() != 0) {
					LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false,-1));
					com.ly.sdk.log.Log.i("LYSDK", "实名认证信息获取失败，请重新登录后重试");
				}else {
					if (rect.isRealName() != 1) {
						com.ly.sdk.log.Log.i("LYSDK", "该用户未实名");
						LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false,-1));

						return;
					}
					int adultType = rect.getAdultType();
					switch (adultType) {
						case 0:
							com.ly.sdk.log.Log.i("LYSDK", "该用户实名未知");
							LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false,-1));
							break;
						case 1:
							com.ly.sdk.log.Log.i("LYSDK", "该用户未成年");
							LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true,LRealNameInfo.AGE_TYPE_NONAGE,-1));
							break;
						case 2:
							com.ly.sdk.log.Log.i("LYSDK", "该用户已成年");
							LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true,LRealNameInfo.AGE_TYPE_ADULT,18));
							break;
					}
				}
			}
		});
	}

	/**
	 * Shows a fixed real-name notice. Confirming it reports login failure code 5.
	 */
	public void executeDialog(Activity activity) {
		String dialogContent = "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。";
		String dialogTitle = "游戏温馨提示";
		new LYYYBWarnDialog(activity, dialogTitle, dialogContent, "知道了", new LYYYBWarnDialog.WarnCallBackInterface() {
			@Override
			public void call(LYYYBWarnDialog.ActivateStatus status, String errInfo) {
				if (status == LYYYBWarnDialog.ActivateStatus.SUCCESS) {
					com.ly.sdk.log.Log.i("LYSDK","click ok");
					LYSDK.getInstance().onResult(5, "sdk login fail");
				}
			}

		}).show();
	}
}
