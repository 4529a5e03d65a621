/*
 * Stand-in for the YSDK sign-in and billing service, written for this project. It holds only
 * the members the plug-in calls.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Plain, synchronous stand-in: listeners are called directly inside the call, and the calls the
 * tests check leave what they were given in public static fields that tests may read or set.
 */
public final class YSDKApi {

	/** Flag set by getLoginRecord, and error code given by queryCertification, when nobody is logged in. */
	public static final int NOT_LOGGED_IN = 1;

	/** PayRet.payState values the stand-in answers with. */
	public static final int PAY_STATE_PAID = 0;
	public static final int PAY_STATE_CANCELLED = 1;

	// Test-settable behaviour.

	/** The single login record, or null when nobody is logged in. Set by login(), cleared by logout(). */
	public static UserLoginRet loginRecord;
	/** Platforms whose app counts as installed. Empty by default, so isPlatformInstalled is false. */
	public static final Set<ePlatform> installedPlatforms = EnumSet.noneOf(ePlatform.class);
	/** When true, buyGoods and recharge answer payState 0 (paid); otherwise 1 (cancelled). */
	public static boolean payCompletes = false;
	/** What queryCertification answers while someone is logged in. */
	public static CertificationRect certification = new CertificationRect(0, 0, 0);

	// What the plug-in passed in.

	public static String mainActivity;
	public static UserListener userListener;
	public static AntiAddictListener antiAddictListener;
	public static IScreenImageCapturer screenCapturer;
	/** Request code of the last onActivityResult; null until it is called. */
	public static Integer lastRequestCode;
	public static int debugIconShowCount;
	/** True after setAntiAddictGameStart, false again after setAntiAddictGameEnd. */
	public static boolean antiAddictGameStarted;

	public static PayItem lastBuyGoodsItem;
	public static String lastRechargeSaveValue;

	public static String lastRoleZoneId;
	public static String lastRoleId;
	public static long lastRoleLevel;

	public static int antiAddictExecuteCount;

	private YSDKApi() {
	}

	public static void init(boolean arg) {
	}

	public static void setMainActivity(String activityName) {
		mainActivity = activityName;
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		antiAddictListener = listener;
	}

	public static void setAntiAddictLogEnable(boolean enable) {
	}

	public static void setScreenCapturer(IScreenImageCapturer capturer) {
		screenCapturer = capturer;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		lastRequestCode = requestCode;
	}

	public static void showDebugIcon(Activity activity) {
		debugIconShowCount++;
	}

	public static void setAntiAddictGameStart() {
		antiAddictGameStarted = true;
	}

	public static void setAntiAddictGameEnd() {
		antiAddictGameStarted = false;
	}

	/**
	 * Fills ret from the login record and returns the record's platform int value. With no
	 * record, sets ret.flag to NOT_LOGGED_IN and returns 0.
	 */
	public static int getLoginRecord(UserLoginRet ret) {
		UserLoginRet record = loginRecord;
		if (record == null) {
			if (ret != null) {
				ret.flag = NOT_LOGGED_IN;
			}
			return 0;
		}
		if (ret != null) {
			copy(record, ret);
		}
		return record.platform;
	}

	/**
	 * Makes a login record for the platform (open id stable per platform, fresh tokens) and tells
	 * the user listener. ePlatform.None makes no record and is reported with flag NOT_LOGGED_IN.
	 */
	public static void login(ePlatform platform) {
		UserLoginRet notice = new UserLoginRet();
		if (platform == null || platform == ePlatform.None) {
			notice.flag = NOT_LOGGED_IN;
			notice.ret = NOT_LOGGED_IN;
		} else {
			String name = platform.name().toLowerCase(Locale.ROOT);
			UserLoginRet record = new UserLoginRet();
			record.platform = platform.val();
			record.open_id = "openid-" + name;
			record.pf = "pf-" + name;
			record.pf_key = "pfkey-" + UUID.randomUUID();
			record.setAccessToken("access-" + UUID.randomUUID());
			record.setPayToken("pay-" + UUID.randomUUID());
			loginRecord = record;
			copy(record, notice);
		}
		if (userListener != null) {
			userListener.OnLoginNotify(notice);
		}
	}

	public static void logout() {
		loginRecord = null;
	}

	public static boolean isPlatformInstalled(ePlatform platform) {
		return platform != null && installedPlatforms.contains(platform);
	}

	/** Answers whether there is a login record to switch. */
	public static boolean switchUser(boolean useWakeupAccount) {
		return loginRecord != null;
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
			String ysdkExt, PayListener listener) {
		lastRechargeSaveValue = saveValue;
		answerPay(listener);
	}

	public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String midasAppKey,
			byte[] resData, String ysdkExt, String orderId, PayListener listener) {
		lastBuyGoodsItem = item;
		answerPay(listener);
	}

	public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
			long roleCreateTime, long roleLevel, long roleLevelUpTime, HashMap<String, String> params) {
		lastRoleZoneId = zoneId;
		lastRoleId = roleId;
		lastRoleLevel = roleLevel;
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
		antiAddictExecuteCount++;
	}

	/** Answers error NOT_LOGGED_IN with no login record, otherwise the certification field. */
	public static void queryCertification(QueryCertificationCallback callback) {
		CertificationRect rect = loginRecord == null
				? new CertificationRect(NOT_LOGGED_IN, 0, 0)
				: certification;
		if (callback != null) {
			callback.onQueryCertification(rect);
		}
	}

	private static void answerPay(PayListener listener) {
		PayRet ret = new PayRet();
		ret.ret = 0;
		ret.payState = payCompletes ? PAY_STATE_PAID : PAY_STATE_CANCELLED;
		if (listener != null) {
			listener.OnPayNotify(ret);
		}
	}

	private static void copy(UserLoginRet from, UserLoginRet to) {
		to.flag = 0;
		to.ret = 0;
		to.open_id = from.open_id;
		to.platform = from.platform;
		to.pf = from.pf;
		to.pf_key = from.pf_key;
		to.setAccessToken(from.getAccessToken());
		to.setPayToken(from.getPayToken());
	}
}
