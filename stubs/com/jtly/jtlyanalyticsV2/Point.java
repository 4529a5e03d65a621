/*
 * Replacement of the analytics library's Point entry class, written for this project from its
 * callers. It sends nothing over the network: each event becomes one JSON record that is logged
 * under tag "Point".
 */
package com.jtly.jtlyanalyticsV2;

import android.content.Context;
import android.util.Log;

import com.jtly.jtlyanalyticsV2.plugin.PointDataProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class Point {
    private static final String TAG = "Point";

    private static Context appContext;
    private static String sdkVersion;
    private static String buildVersion;
    private static String channel;
    private static PointDataProxy proxy;

    private Point() {
    }

    public static synchronized void init(Context context, String sdkVersion, String buildVersion,
            String channel, PointDataProxy proxy) {
        Context app = context == null ? null : context.getApplicationContext();
        Point.appContext = app != null ? app : context;
        Point.sdkVersion = sdkVersion;
        Point.buildVersion = buildVersion;
        Point.channel = channel;
        Point.proxy = proxy;
        Log.i(TAG, "Point initialised: sdkVersion=" + sdkVersion + ", buildVersion="
                + buildVersion + ", channel=" + channel);
    }

    public static void onEvent(Context context, String eventName) {
        PointDataProxy p;
        Context ctx;
        synchronized (Point.class) {
            p = proxy;
            ctx = appContext;
        }
        if (p == null) {
            Log.w(TAG, "Point not initialised, event not sent: " + eventName);
            return;
        }
        if (context != null) {
            ctx = context;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("event", orEmpty(eventName));
            record.put("sdkVersion", orEmpty(sdkVersion));
            record.put("buildVersion", orEmpty(buildVersion));
            record.put("channel", orEmpty(channel));
            record.put("ua", orEmpty(p.getWebViewUA(ctx)));
            record.put("model", orEmpty(p.getPhoneMod(ctx)));
            record.put("oaid", orEmpty(p.getOaid(ctx)));
            record.put("network", orEmpty(p.getNetworkTypeName(ctx)));
            record.put("localUUID", orEmpty(p.getLocalUUID(ctx)));
            record.put("firstUUID", orEmpty(p.getFirstUUID(ctx)));
            record.put("imsi", orEmpty(p.getIMSI(ctx)));
            record.put("imei", orEmpty(p.getCurrentImei(ctx)));
        } catch (JSONException e) {
            Log.w(TAG, "could not build event record for " + eventName, e);
            return;
        }
        Log.i(TAG, record.toString());
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
