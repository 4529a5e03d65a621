/*
 * Static helpers for the SDK: a screen-orientation test, a runtime-permission test through
 * ContextCompat, and a read of the CSSuperSDKSDK permission flag that logs its value.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.core.content.ContextCompat;

import com.ly.sdk.log.Log;

public class Utils {
    /**
     * 功能：判断手机是否为横屏
     *
     * @param activity
     * @return
     */
    public static boolean isScreenLandscape(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration(); //获取设置的配置信息
        int ori = configuration.orientation; //获取屏幕方向
        // Only ORIENTATION_LANDSCAPE gives true; portrait, undefined or any other value falls
        // through to false.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    /**
     * 功能：判断是否有某项权限
     *
     * @param ctx        上下文
     * @param permission 权限
     * @return
     */
    public static boolean checkPermission(Context ctx, String permission) {
        // Anything other than PERMISSION_GRANTED, including a denied permission, yields false.
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否按配置请求权限
     */
    public static boolean requestPermissionsByConfig() {
        // The flag is logged on every call before it is returned, so its value can be traced in
        // the log.
        Log.i("LYSDK", "LY_RequestPermissions = " + CSSuperSDKSDK.getInstance().LY_RequestPermissions);
        return CSSuperSDKSDK.getInstance().LY_RequestPermissions;
    }
}
