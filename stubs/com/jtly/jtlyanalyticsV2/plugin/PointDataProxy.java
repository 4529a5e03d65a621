/*
 * Replacement of the analytics library's PointDataProxy, written for this project from its
 * callers (AnalyticsUtil and LYApplicationDataProxy). Only the methods they implement.
 */
package com.jtly.jtlyanalyticsV2.plugin;

import android.content.Context;

/** Supplies the device data that Point attaches to every event record. */
public interface PointDataProxy {
    String getWebViewUA(Context context);

    String getPhoneMod(Context context);

    String getOaid(Context context);

    String getNetworkTypeName(Context context);

    String getLocalUUID(Context context);

    String getIMSI(Context context);

    String getFirstUUID(Context context);

    String getCurrentImei(Context context);
}
