/*
 * Checks start-up under Robolectric. It covers the params that LYSDK holds once the manifest's
 * LYApplication is running, the application lifecycle calls reaching LYSDK, analytics waiting for
 * the protocol, and the device data proxy reading the OAID JSON. The evidence is the log lines
 * under the LYSDK and Point tags, read back through ShadowLog.
 */
package com.ly.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;

import com.ly.sdk.analytics.AnalyticsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private static List<String> logs(String tag) {
		// Keeps only the message text, in logging order, so tests can search messages and compare
		// their positions.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void androidStartsLYApplicationAndItsLifecycleReachesLYSDK() {
		LYApplication app = (LYApplication) RuntimeEnvironment.getApplication();
		// 3 and the app key come from the params file. They show it was read, because LYSDK
		// reports 0 and null when it was not.
		assertEquals(3, LYSDK.getInstance().getCurrChannel());
		assertEquals("ly_local_app_key", LYSDK.getInstance().getAppKey());

		app.onConfigurationChanged(new Configuration());
		app.onLowMemory();
		// Logged as level=20, which the loop below matches by prefix.
		app.onTrimMemory(20);
		app.onTerminate();
		List<String> logs = logs("LYSDK");
		for (String event : new String[] {"onAppAttachBaseContext", "onAppCreate", "onAppConfigurationChanged",
				"onLowMemory", "onTrimMemory level=20", "onTerminate"}) {
			assertTrue(event, logs.stream().anyMatch(msg -> msg.startsWith(event)));
		}
		// analytics was tried first: refused without the protocol, or done by an earlier test
		int analytics = Math.max(logs.indexOf("must argee Protocol first"), logs.indexOf("has initAnalytics,don't call again"));
		// indexOf gives -1 for the message that is absent, so Math.max picks the one that exists.
		// That message must appear before onAppCreate.
		assertTrue(analytics >= 0 && analytics < logs.indexOf("onAppCreate"));
	}

	@Test
	public void analyticsWaitsForTheProtocolThenInitsPointOnceAndActivatesOnFirstLaunchOnly() {
		Context context = RuntimeEnvironment.getApplication();
		AnalyticsUtil.initAnalytics(context);
		// Without the protocol flag, Point is not initialised.
		assertFalse(logs("Point").stream().anyMatch(msg -> msg.startsWith("Point initialised")));

		context.getSharedPreferences("LYSDK_PROTOCOL", Context.MODE_PRIVATE).edit().putBoolean("isProtocol", true).commit();
		AnalyticsUtil.initAnalytics(context);
		// The second call neither initialises Point again nor sends a second event.
		AnalyticsUtil.initAnalytics(context);
		List<String> point = logs("Point");
		assertEquals(1, point.stream().filter(msg -> msg.startsWith("Point initialised")).count());
		List<String> events = point.stream().filter(msg -> msg.contains("\"event\"")).collect(Collectors.toList());
		assertEquals(1, events.size());
		assertTrue(events.get(0).contains("\"event\":\"sdk_activate\""));
		assertTrue(events.get(0).contains("\"channel\":\"U8\""));
		// The activation used up the first launch, so the flag is already set.
		assertFalse(com.ly.sdk.utils.GUtils.isFirstLaunch(context));
	}

	@Test
	public void deviceDataProxyReadsTheOaidJsonAndKeepsOneInstallId() {
		LYApplication app = (LYApplication) RuntimeEnvironment.getApplication();
		LYApplicationDataProxy proxy = new LYApplicationDataProxy(app);
		// Only the MSA_OAID key yields an OAID. A missing key, text that is not JSON, and null all
		// give the empty string.
		String[][] cases = {{"{\"MSA_OAID\":\"oaid-1\"}", "oaid-1"}, {"{\"OTHER\":\"x\"}", ""}, {"not json", ""}, {null, ""}};
		for (String[] c : cases) {
			LYSDK.getInstance().setOaidJsonParams(c[0]);
			assertEquals(c[1], proxy.getOaid(app));
		}
		String id = proxy.getLocalUUID(app);
		assertNotNull(id);
		assertEquals(id, proxy.getFirstUUID(app));
		// 36 characters is the hyphenated UUID form, and getFirstUUID returned the same id.
		assertEquals(36, id.length());
		assertNotNull(proxy.getWebViewUA(app));
	}
}
