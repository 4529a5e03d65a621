/*
 * Drives the login paths: a YSDK record already present, the ChooseLoginTypeDialog opened without
 * one, result flags sent straight to YSDKApi's user listener, the real-name notice, wakeups, role
 * reports and the real-name query. click and notifyLogin idle the main looper, so posted work runs
 * before each assertion.
 */
package com.soldetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.verify.LRealNameInfo;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginTest extends GameTestBase {

	/**
	 * Reports are cleared after initWith so its init report does not count; callers clear any YSDK
	 * record first, since with a record login reports at once instead.
	 */
	private Dialog openChooser(String... params) throws Exception {
		initWith(params);
		reports.clear();
		CSSuperSDKSDK.getInstance().login();
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser instanceof ChooseLoginTypeDialog && chooser.isShowing());
		return chooser;
	}

	private void click(Dialog dialog, String id) {
		dialog.findViewById(ResUtil.getId(activity, id)).performClick();
		idle();
	}

	/**
	 * Only flag is set; the listener is the YSDKCallback that CSSuperSDKUser registered, so this
	 * calls the plug-in as YSDK would.
	 */
	private void notifyLogin(int flag) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = flag;
		YSDKApi.userListener.OnLoginNotify(ret);
		idle();
	}

	@Test
	public void validRecordReportsTheLoginAtOnceAndTheServerVerifiesIt() throws Exception {
		CSSuperSDKUser user = new CSSuperSDKUser(activity);
		// The record gets open id openid-wx and fresh tokens; the report must carry them with
		// accountType 2. The await then needs the LY server's verification to set a user ID of at
		// least 1000.
		YSDKApi.login(ePlatform.WX);
		reports.clear();
		user.login();
		assertEquals(1, reports.size());
		JSONObject json = new JSONObject(reports.get(0).substring("login ".length()));
		assertEquals(2, json.getInt("accountType"));
		assertEquals(YSDKApi.loginRecord.getAccessToken(), json.getString("accessToken"));
		assertEquals(YSDKApi.loginRecord.getPayToken(), json.getString("payToken"));
		assertEquals("openid-wx", json.getString("openid"));
		assertTrue(YSDKApi.antiAddictGameStarted && CSSuperSDKSDK.isLogined);
		assertTrue(await(() -> LYSDK.getInstance().getUToken() != null && LYSDK.getInstance().getUToken().getUserID() >= 1000));

		LYSDK.getInstance().onLoginResult("{}");
		assertTrue(await(() -> reports.contains("result 5 login verify failed")));
	}

	@Test
	public void chooserChecksTheAppOrItsQrCodeSwitch() throws Exception {
		// No app counts as installed, so btn_qq with only the WeChat QR switch shows the toast and
		// fails. tv_qq with the QQ switch logs in by QR code, while ll_wx fails under that same
		// switch. btn_wx succeeds with no switch once WX is marked installed.
		click(openChooser("CHANNEL_OPEN_WECHAT_QRCODE=true"), "btn_qq");
		assertEquals("您还没有安装QQ，请先安装QQ", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("result 5 login fail"), reports);

		click(openChooser("CHANNEL_OPEN_QQ_QRCODE=true"), "tv_qq");
		assertEquals(1, reports.size());
		assertTrue(reports.get(0).startsWith("login ") && reports.get(0).contains("openid-qq"));

		// Clears the QQ login's record so the next login opens the chooser again.
		YSDKApi.logout();
		click(openChooser("CHANNEL_OPEN_QQ_QRCODE=true"), "ll_wx");
		assertEquals(List.of("result 5 login fail"), reports);
		YSDKApi.installedPlatforms.add(ePlatform.WX);
		click(openChooser(), "btn_wx");
		assertTrue(reports.get(0).contains("openid-wx"));

		YSDKApi.logout();
		openChooser().cancel();
		idle();
		assertEquals(List.of("result 5 login fail"), reports);
	}

	@Test
	public void loginFailureFlags() throws Exception {
		new CSSuperSDKUser(activity);
		// Each flag, including the unlisted 9999, must give exactly one code-5 report; the flag is
		// the assertion message, so a failure names it.
		for (int flag : new int[] {1001, 1002, 1003, 1004, 1005, 2000, 2001, 2002, 2003, 2004, 3103, 9999}) {
			reports.clear();
			notifyLogin(flag);
			assertEquals(String.valueOf(flag), 1, reports.size());
			assertTrue(reports.get(0).startsWith("result 5 "));
		}
		assertEquals("手机微信版本太低，请升级后重试", ShadowToast.getTextOfLatestToast());

		// 3100: a failure while logging in, a logout when logged in, else only YSDK's state is cleared
		reports.clear();
		CSSuperSDKSDK.isloging = true;
		notifyLogin(3100);
		assertEquals(List.of("result 5 login fail"), reports);
		logInWithRecord();
		notifyLogin(3100);
		assertEquals(List.of("logout"), reports);
		reports.clear();
		// The notice this sends must add no report, since after the 3100 logout the plug-in is
		// neither logging in nor logged in; 3100 then clears the record it leaves.
		YSDKApi.login(ePlatform.QQ);
		notifyLogin(3100);
		assertTrue(reports.isEmpty());
		assertEquals(null, YSDKApi.loginRecord);

		logInWithRecord();
		notifyLogin(3105);
		assertEquals(List.of("logout"), reports);
	}

	@Test
	public void realNameNoticeReportsFiveWhenAcknowledged() throws Exception {
		// The layout supplies the view with id webview; flag 3101 must run closeRealNameNotice on
		// it and show a notice that reports nothing until its OK button is clicked.
		activity.setContentView(ResUtil.getLayoutId(activity, "activity_main"));
		new CSSuperSDKUser(activity);
		reports.clear();
		notifyLogin(3101);
		WebView webview = activity.findViewById(ResUtil.getId(activity, "webview"));
		assertEquals("javascript:closeRealNameNotice()", shadowOf(webview).getLastEvaluatedJavascript());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof LYYYBWarnDialog && notice.isShowing());
		assertTrue(reports.isEmpty());
		click(notice, "btn_warn_ok");
		assertEquals(List.of("result 5 sdk login fail"), reports);
		assertFalse(notice.isShowing());
	}

	@Test
	public void wakeupFlags() throws Exception {
		new CSSuperSDKUser(activity);
		WakeupRet wakeup = new WakeupRet();
		reports.clear();
		// 3302 reports nothing and 3301 logs out at once, while 3303 logs out only after the
		// alert's positive button.
		wakeup.flag = 3302;
		YSDKApi.userListener.OnWakeupNotify(wakeup);
		assertTrue(reports.isEmpty());
		wakeup.flag = 3301;
		YSDKApi.userListener.OnWakeupNotify(wakeup);
		assertEquals(List.of("logout"), reports);

		reports.clear();
		wakeup.flag = 3303;
		YSDKApi.userListener.OnWakeupNotify(wakeup);
		AlertDialog diff = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("异账号提示", shadowTitle(diff));
		diff.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(List.of("logout"), reports);
	}

	private static String shadowTitle(AlertDialog dialog) {
		// getTitle gives a CharSequence; String.valueOf makes it comparable with a String literal.
		return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle());
	}

	@Test
	public void roleDataReachesYsdkWithABadLevelAsZero() {
		CSSuperSDKUser user = new CSSuperSDKUser(activity);
		UserExtraData data = new UserExtraData();
		data.setServerID(7);
		data.setRoleID("r1");
		// Server ID 7 reaches YSDK as zone "7" and level "35" as 35; "lv35" is not a number and
		// goes out as 0.
		data.setRoleLevel("35");
		user.submitExtraData(data);
		assertEquals("7", YSDKApi.lastRoleZoneId);
		assertEquals("r1", YSDKApi.lastRoleId);
		assertEquals(35L, YSDKApi.lastRoleLevel);
		data.setRoleLevel("lv35");
		user.submitExtraData(data);
		assertEquals(0L, YSDKApi.lastRoleLevel);
	}

	@Test
	public void realNameQueryGivesTheGameEachState() throws Exception {
		CSSuperSDKUser user = new CSSuperSDKUser(activity);
		// Before login YSDKApi answers NOT_LOGGED_IN, and after it the default rect (0, 0, 0);
		// both, and a third argument of 0, give not real-named, age type 0, age -1. A third
		// argument of 1 gives a real-named minor with age -1, and 2 an adult aged 18.
		user.queryAntiAddiction();
		logInWithRecord();
		user.queryAntiAddiction();
		for (int adultType = 0; adultType <= 2; adultType++) {
			YSDKApi.certification = new CertificationRect(0, 1, adultType);
			user.queryAntiAddiction();
		}
		assertEquals(5, realNames.size());
		int[][] expected = {{0, 0, -1}, {0, 0, -1}, {0, 0, -1}, {1, LRealNameInfo.AGE_TYPE_NONAGE, -1}, {1, LRealNameInfo.AGE_TYPE_ADULT, 18}};
		for (int i = 0; i < expected.length; i++) {
			LRealNameInfo info = realNames.get(i);
			assertNotNull(info);
			assertEquals(expected[i][0] == 1, info.isRealName());
			assertEquals(expected[i][1], info.getAgeType());
			assertEquals(expected[i][2], info.getAge());
		}
	}
}
