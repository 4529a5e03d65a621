/*
 * Drives the anti-addiction flow through YSDKApi's static listener and screen capturer, both of
 * which are ready once CSSuperSDKUser is constructed. It checks what the player gets: a warning
 * dialog, a web pop-up, and the screenshot handed back. The activity, logInWithRecord and the
 * reports list come from GameTestBase.
 */
package com.soldetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.ly.sdk.LYSDK;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

public class AntiAddictTest extends GameTestBase {

	/**
	 * In these tests type 1 brings up the warning dialog and type 3 the web pop-up, and modal 1
	 * makes closing the pop-up log out.
	 */
	private static AntiAddictRet instruction(int type, int modal) {
		AntiAddictRet ret = new AntiAddictRet();
		ret.type = type;
		ret.modal = modal;
		ret.title = "健康游戏提示";
		ret.content = "您今日游戏时间已达上限";
		ret.url = "https://127.0.0.1/anti-addiction";
		return ret;
	}

	@Test
	public void warningShowsOneAtATimeAndIsReported() {
		new CSSuperSDKUser(activity);
		YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 0));
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning instanceof LYYYBWarnDialog && warning.isShowing());
		assertEquals("您今日游戏时间已达上限", ((TextView) warning.findViewById(ResUtil.getId(activity, "tv_warn_content"))).getText().toString());
		// The button text comes from the plug-in, not from the instruction.
		assertEquals("知道了", ((TextView) warning.findViewById(ResUtil.getId(activity, "btn_warn_ok"))).getText().toString());
		// The count rises by one for the warning shown.
		assertEquals(1, YSDKApi.antiAddictExecuteCount);

		YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(2, 0));
		// A second instruction while the warning is up opens nothing new and is not counted, so
		// only one warning shows at a time.
		assertSame(warning, ShadowDialog.getLatestDialog());
		assertEquals(1, YSDKApi.antiAddictExecuteCount);
	}

	@Test
	public void webInstructionOpensThePopUpAndAModalCloseLogsOut() throws Exception {
		new CSSuperSDKUser(activity);
		logInWithRecord();
		YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(3, 1));
		View popup = null;
		// The pop-up is a window root rather than a Dialog, so every root is searched for the one
		// holding the close button.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View root = WindowManagerGlobal.getInstance().getRootView(name);
			if (root.findViewById(ResUtil.getId(activity, "pop_window_close")) != null) {
				popup = root;
			}
		}
		assertNotNull(popup);
		WebView web = popup.findViewById(ResUtil.getId(activity, "pop_window_webview"));
		assertEquals("https://127.0.0.1/anti-addiction", shadowOf(web).getLastLoadedUrl());
		assertEquals(1, YSDKApi.antiAddictExecuteCount);
		popup.findViewById(ResUtil.getId(activity, "pop_window_close")).performClick();
		// Closing a modal instruction reports logout to the game and clears the execute state.
		assertEquals(List.of("logout"), reports);
		assertFalse(CSSuperSDKSDK.mAntiAddictExecuteState);
	}

	@Test
	public void capturerReturnsTheScreenshotDownsampledOrNullAfterAboutThreeSeconds() throws Exception {
		RuntimeEnvironment.setQualifiers("land");
		Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
		LYSDK.getInstance().init(landscape);
		new CSSuperSDKUser(landscape);
		long start = System.currentTimeMillis();
		// With no screenshot file present, the capturer gives null after about three seconds; the
		// upper bound leaves room for slow machines.
		assertNull(YSDKApi.screenCapturer.caputureImage());
		long waited = System.currentTimeMillis() - start;
		assertTrue(String.valueOf(waited), waited >= 2900 && waited < 10000);

		File shot = new File(landscape.getExternalFilesDir("screenshot"), SystemClock.currentThreadTimeMillis() + ".png");
		// A PNG written into the activity's screenshot folder is what the capturer returns.
		ImageIO.write(new BufferedImage(2304, 1080, BufferedImage.TYPE_INT_RGB), "png", shot);
		Bitmap bitmap = YSDKApi.screenCapturer.caputureImage();
		// The 2304x1080 image comes back as 1152x540, with each side halved.
		assertEquals(1152, bitmap.getWidth());
		assertEquals(540, bitmap.getHeight());
	}
}
