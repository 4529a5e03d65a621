/*
 * One-time setup of the analytics library. initAnalytics returns early when SDK events are
 * switched off, when it has already run, or before the user has accepted the protocol. Otherwise
 * it calls Point.init with a proxy that reads device values through GUtils, Installation and
 * LYSDK, and reports an activation event on first launch. The init flags are set only at the end,
 * so a call refused for missing consent can succeed later.
 */
package com.ly.sdk.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jtly.jtlyanalyticsV2.Point;
import com.jtly.jtlyanalyticsV2.plugin.PointDataProxy;
import com.jtly.jtlyanalyticsV2.utils.Installation;
import com.ly.sdk.LYSDK;
import com.ly.sdk.eventlog.LYSDKEvent;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.SdkInfo;

import org.json.JSONObject;

public class AnalyticsUtil {
    /**
     * Set only after a full initialization, so every early return leaves it false.
     */
    private static boolean init = false;

    public static void initAnalytics(Context context) {
        if (LYSDKEvent.closeLYSDKEvent) {
            Log.i("LYSDK", "close sdkEvent initAnalytics");
            return;
        }
        if (init) {
            Log.i("LYSDK", "has initAnalytics,don't call again");
            return;
        }

        if (!LYProtocolDialog.getIsProtocol(context)) {
            Log.i("LYSDK", "must argee Protocol first");
            return;
        }

//初始化配置
        Point.init(context, SdkInfo.sdkVersion, SdkInfo.SDK_BUILD_VERSION, "U8", new PointDataProxy() {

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

            // Same OAID extraction as in LYApplicationDataProxy: it returns "" for an empty
            // string, malformed JSON or a missing "MSA_OAID" key.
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
                return Installation.id(ctx);
            }

            @Override
            public String getCurrentImei(Context ctx) {
                return GUtils.getCurrentImei(ctx);
            }
        });


        // The activation event is sent only when GUtils.isFirstLaunch is true, and only after
        // Point.init has configured the library.
        if (GUtils.isFirstLaunch(context)) {
            LYSDKEvent.sdkEvent(context, "sdk_activate");
        }
        init = true;
        // LYSDKEvent keeps its own init flag, which is raised here together with the local one.
        LYSDKEvent.init = true;
    }
}
