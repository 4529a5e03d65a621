/*
 * Supplies device and network values to the analytics library through its PointDataProxy
 * interface, delegating to GUtils, Installation and LYSDK. It has the same behaviour as the
 * anonymous proxy built in AnalyticsUtil.initAnalytics.
 */
package com.ly.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.jtly.jtlyanalyticsV2.plugin.PointDataProxy;
import com.jtly.jtlyanalyticsV2.utils.Installation;
import com.ly.sdk.utils.GUtils;

import org.json.JSONObject;

class LYApplicationDataProxy implements PointDataProxy {
    final  LYApplication application;
    LYApplicationDataProxy(LYApplication application) {
        this.application = application;
    }

    @Override
    public String getWebViewUA(Context ctx) {
        return GUtils.getWebViewUA(ctx);
    }

    @Override
    public String getPhoneMod(Context ctx) {
        return GUtils.getPhoneMod(ctx);
    }

    @Override
    public String getOaid(Context ctx) {
        return getOaidFromLYSdk();
    }

    /**
     * LYSDK holds the OAID inside a JSON string, and this pulls out its "MSA_OAID" field. It
     * returns "" when the string is empty, is not valid JSON or lacks that key, since the JSON
     * calls throw in the last two cases.
     */
    private String getOaidFromLYSdk() {
        String OAIDString = LYSDK.getInstance().getOaidJsonParams();
        if(TextUtils.isEmpty(OAIDString)) return "";
        try {
            OAIDString = new JSONObject(OAIDString).getString("MSA_OAID");
        } catch (Exception e) {
            OAIDString = "";
            e.printStackTrace();
        }
        return OAIDString;
    }

    @Override
    public String getNetworkTypeName(Context ctx) {
        return GUtils.getNetworkTypeName(ctx);
    }

    @Override
    public String getLocalUUID(Context ctx) {
        return Installation.id(ctx);
    }

    @Override
    public String getIMSI(Context ctx) {
        return GUtils.getCurrentImsi(ctx);
    }

    @Override
    public String getFirstUUID(Context ctx) {
        // Returns the same Installation.id value as getLocalUUID.
        return Installation.id(ctx);
    }

    @Override
    public String getCurrentImei(Context ctx) {
        return GUtils.getCurrentImei(ctx);
    }
}
