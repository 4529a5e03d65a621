/*
 * Checks DevUtil's device lookups and the helpers beside them under Robolectric. Each test first
 * sets the shadowed telephony, connectivity or Wi-Fi state, or a preference, and then compares the
 * answer. Some tests depend on the order of steps within them, such as granting a permission or
 * setting the protocol flag partway through.
 */
package com.bellevel.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ly.sdk.utils.GUtils;
import com.soldetix.supersdk.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DevUtilTest {

	@Test
	public void createGmtOffsetStringSignsAndPads() {
		// -19800000 ms is -5.5 hours, so with both flags true the result is GMT-05:30. 28800000 ms
		// is 8 hours, and with both flags false there is no GMT prefix and no colon: +0800.
		assertEquals("GMT-05:30", DevUtil.createGmtOffsetString(true, true, -19800000));
		assertEquals("+0800", DevUtil.createGmtOffsetString(false, false, 28800000));
	}

	@Test
	public void providersNameFollowsTheImsiPrefixOnceThePhoneStateIsGranted() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Checked before READ_PHONE_STATE is granted, when the name is unknown.
		assertEquals("unknown", DevUtil.getProvidersName(activity));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Each case pairs an IMSI with the expected name. The first three differ only in the two
		// digits after 460, and a number outside those prefixes gives unknown.
		String[][] cases = {{"460021234567890", "中国移动"}, {"460011234567890", "中国联通"}, {"460031234567890", "中国电信"},
				{"310260000000000", "unknown"}};
		for (String[] c : cases) {
			shadowOf(telephony).setSubscriberId(c[0]);
			// The name comes back URL-encoded as UTF-8, so the expected text is encoded the same
			// way.
			assertEquals(java.net.URLEncoder.encode(c[1], "UTF-8"), DevUtil.getProvidersName(activity));
		}
		// The last subscriber id set in the loop is still current, and GUtils passes DevUtil's
		// IMSI through unchanged.
		assertEquals("310260000000000", GUtils.getCurrentImsi(activity));
	}

	@Test
	public void idsAreCachedAndAndroidIdWaitsForTheProtocol() {
		Context context = RuntimeEnvironment.getApplication();
		String id = DevUtil.getImeiAndroidId(context);
		// Eight digits with no leading zero, and the second call returns the same value.
		assertTrue(id, id.matches("[1-9][0-9]{7}"));
		assertEquals(id, DevUtil.getImeiAndroidId(context));

		Settings.Secure.putString(context.getContentResolver(), "android_id", "a1b2c3");
		// While the protocol is not agreed, the Android ID is withheld even though Settings holds
		// one. Setting the preference that LYProtocolDialog reads releases it.
		assertNull(DevUtil.getAndroidId(context));
		context.getSharedPreferences("LYSDK_PROTOCOL", Context.MODE_PRIVATE).edit().putBoolean("isProtocol", true).commit();
		assertEquals("a1b2c3", DevUtil.getAndroidId(context));
	}

	@Test
	public void networkTypeNamesWifiAndMobileSubtypes() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("WIFI", GUtils.getNetworkTypeName(context));
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		// An LTE mobile subtype is named 4G.
		assertEquals("4G", DevUtil.GetNetworkType(context));
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network the name is the empty string, not null.
		assertEquals("", DevUtil.GetNetworkType(context));
	}

	@Test
	public void ipLookupLeavesWifiOff() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		assertEquals("0.0.0.0", DevUtil.getIp(RuntimeEnvironment.getApplication()));
		assertEquals(false, wifi.isWifiEnabled());
	}

	@Test
	public void isScreenLandscapeFollowsTheOrientation() {
		// Qualifiers apply to activities built afterwards, so a new activity is built for each
		// orientation.
		RuntimeEnvironment.setQualifiers("land");
		assertTrue(Utils.isScreenLandscape(Robolectric.buildActivity(Activity.class).setup().get()));
		RuntimeEnvironment.setQualifiers("port");
		assertEquals(false, Utils.isScreenLandscape(Robolectric.buildActivity(Activity.class).setup().get()));
	}
}
