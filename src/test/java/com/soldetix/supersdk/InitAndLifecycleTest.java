/*
 * Checks what creating CSSuperSDKUser and calling initWith hand to YSDKApi, whose public static
 * fields record each call, and how LYSDK lifecycle and query calls reach the plug-in. Most
 * assertions compare the reports list, which GameTestBase's listener fills with one string per
 * LYSDK callback.
 */
package com.soldetix.supersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ly.sdk.LYSDK;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

public class InitAndLifecycleTest extends GameTestBase {

	@Test
	public void newUserInitsYsdkAndReportsOne() {
		new CSSuperSDKUser(activity);
		assertEquals(List.of("result 1 init success"), reports);
		assertTrue(YSDKApi.userListener instanceof YSDKCallback);
		assertTrue(YSDKApi.antiAddictListener instanceof YSDKCallback);
		assertEquals(activity.getLocalClassName(), YSDKApi.mainActivity);
		assertTrue(YSDKApi.screenCapturer != null);
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void permissionsAreAskedOnlyWhenConfigured() throws Exception {
		// assertArrayEquals is order-sensitive, so the phone-state permission must come before the
		// storage one.
		initWith("LY_RequestPermissions=true");
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertEquals(List.of("result 1 init success"), reports);
	}

	@Test
	public void unreadableParamsReportInitFail() throws Exception {
		// Both the non-numeric ratio and the unreadable boolean must each add one code-2 report,
		// with no success report between them.
		initWith("YSDK_RATIO=ten");
		initWith("openShowDebugIcon=maybe");
		assertEquals(Arrays.asList("result 2 CODE_INIT_FAIL", "result 2 CODE_INIT_FAIL"), reports);
	}

	@Test
	public void logoutTellsTheGameAndClearsYsdk() throws Exception {
		CSSuperSDKUser user = new CSSuperSDKUser(activity);
		logInWithRecord();
		// logInWithRecord cleared the reports once the token changed, so "logout" is the only
		// entry expected.
		user.logout();
		assertEquals(List.of("logout"), reports);
		assertNull(YSDKApi.loginRecord);
		assertNull(LYSDK.getInstance().getUToken());
	}

	@Test
	public void exitConfirmsBeforeReportingThirtySix() {
		CSSuperSDKUser user = new CSSuperSDKUser(activity);
		reports.clear();
		user.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button declines the exit, so nothing may be reported; only the positive
		// button yields code 36.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(reports.isEmpty());
		user.exit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(List.of("exit 36"), reports);
	}

	@Test
	public void activityEventsReachYsdk() throws Exception {
		new CSSuperSDKUser(activity);
		LYSDK.getInstance().onActivityResult(10102, -1, new Intent());
		assertEquals(Integer.valueOf(10102), YSDKApi.lastRequestCode);
		// The debug icon is shown only when openShowDebugIcon is true, so the count goes from 0 to
		// 1 only after the re-init.
		LYSDK.getInstance().onResume();
		assertEquals(0, YSDKApi.debugIconShowCount);
		initWith("openShowDebugIcon=true");
		LYSDK.getInstance().onResume();
		assertEquals(1, YSDKApi.debugIconShowCount);
		// Set by hand so that onDestroy's reset to false is visible without a login.
		YSDKApi.antiAddictGameStarted = true;
		LYSDK.getInstance().onDestroy();
		assertFalse(YSDKApi.antiAddictGameStarted);
	}

	@Test
	public void pluginQueries() {
		CSSuperSDKUser user = new CSSuperSDKUser(activity);
		assertTrue(user.isSupportMethod("queryAntiAddiction"));
		assertFalse(user.isSupportMethod("pay"));
		assertFalse(user.showAccountCenter());
		assertEquals(0, user.supportGameLimmitType());
	}
}
