package com.soldetix.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYSDKListener;
import com.ly.sdk.SDKParams;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import lyserver.LYServer;

/**
 * A game as the plug-in meets it: an activity handed to LYSDK, a listener that records what LYSDK
 * reports, the LY server stand-in on the port the SDK params name, and the stand-ins' state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected Activity activity;
	protected final List<String> reports = new ArrayList<>();
	protected final List<LRealNameInfo> realNames = new ArrayList<>();
	private LYServer server;

	@Before
	public void setUpGame() throws Exception {
		YSDKApi.loginRecord = null;
		YSDKApi.installedPlatforms.clear();
		YSDKApi.payCompletes = false;
		YSDKApi.certification = new CertificationRect(0, 0, 0);
		YSDKApi.debugIconShowCount = 0;
		YSDKApi.antiAddictGameStarted = false;
		YSDKApi.antiAddictExecuteCount = 0;
		YSDKApi.lastRechargeSaveValue = null;
		CSSuperSDKSDK.isloging = false;
		CSSuperSDKSDK.isLogined = false;
		CSSuperSDKSDK.mAntiAddictExecuteState = false;
		LYServer.balance = 0;
		LYServer.settles = false;
		server = LYServer.start(new URL(LYSDK.getInstance().getSDKParams().getString("LY_AUTH_URL")).getPort());

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LYSDK.getInstance().init(activity);
		LYSDK.getInstance().setSDKListener(new LYSDKListener() {
			public void onResult(int code, String msg) {
				reports.add("result " + code + " " + msg);
			}

			public void onLoginResult(String json) {
				reports.add("login " + json);
			}

			public void onLogout() {
				reports.add("logout");
			}

			public void onExit(int code) {
				reports.add("exit " + code);
			}

			public void onRealNameResult(LRealNameInfo info) {
				realNames.add(info);
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Inits the plug-in with the shipped SDK params, some of them replaced ("KEY=value"). */
	protected void initWith(String... overrides) throws Exception {
		Properties configs = new Properties();
		try (InputStream in = activity.getAssets().open("ly_developer_config.properties")) {
			configs.load(in);
		}
		for (String override : overrides) {
			String[] pair = override.split("=", 2);
			configs.setProperty(pair[0], pair[1]);
		}
		CSSuperSDKSDK.getInstance().initSDK(new SDKParams(configs));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	protected static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Logs in with a valid YSDK record and waits for the LY server's verification. */
	protected void logInWithRecord() throws Exception {
		UToken before = LYSDK.getInstance().getUToken();
		YSDKApi.login(ePlatform.QQ);
		CSSuperSDKSDK.getInstance().login();
		await(() -> LYSDK.getInstance().getUToken() != before);
		reports.clear();
	}
}
