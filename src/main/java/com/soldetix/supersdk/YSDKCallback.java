/*
 * Receives YSDK callbacks for login, wake-up, payment, anti-addiction and crash reporting and
 * turns them into LYSDK results and CSSuperSDKSDK actions. Login state is held in static flags on
 * CSSuperSDKSDK. isloging marks a login in progress and gates the success path. isLogined is set
 * on success and cleared when a payment reports an expired login. The constructor stores the
 * activity in a static field that the anti-addiction and 3101 handlers pass on, so each new
 * instance replaces it for all.
 */
package com.soldetix.supersdk;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;

/**
 * SDK回调监听
 */
public class YSDKCallback implements
        UserListener,
        BuglyListener,
        PayListener,
        AntiAddictListener {

    /**
     * Static, so it is shared by every instance and holds the activity from the most recent
     * construction.
     */
    public static Activity activity;

    public YSDKCallback(Activity activity){
        YSDKCallback.activity = activity;
    }

    // Bugly
    @Override
    public byte[] OnCrashExtDataNotify() {
        // Returns no extra data for crash reports; the message hook below does the same.
        return null;
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }

    // 登录
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.i("LYSDK","UserLoginRet flag = "+ret.flag);
        int flag = ret.flag;
        // Any non-zero flag is handled only by this switch, and the method returns afterwards
        // without reaching the success path.
        if (flag != 0) {
            switch (flag) {
                case 1001: { // 用户取消
                    // Clearing isloging here means a later notify with flag 0 is ignored until a
                    // new login sets it again.
                    CSSuperSDKSDK.isloging = false;
                    LYSDK.getInstance().onResult(5, "user cancel");
                    break;
                }
                case 1002: {
                    CSSuperSDKSDK.isloging = false;
                    LYSDK.getInstance().onResult(5, "QQ login fail");
                    break;
                }
                case 1003: {
                    CSSuperSDKSDK.isloging = false;
                    LYSDK.getInstance().onResult(5, "login fail");
                    break;
                }
                case 1004: { // 手机未安装手Q
                    CSSuperSDKSDK.isloging = false;
                    LYSDK.getInstance().onResult(5, "login fail");
                    CSSuperSDKSDK.getInstance().showTip("手机未安装手Q，请安装后重试");
                    break;
                }
                case 1005: { // 手机手Q版本太低
                    CSSuperSDKSDK.isloging = false;
                    LYSDK.getInstance().onResult(5, "login fail");
                    CSSuperSDKSDK.getInstance().showTip("手机手Q版本太低，请升级后重试");
                    break;
                }
                case 2000: { // 手机未安装微信
                    CSSuperSDKSDK.isloging = false;
                    LYSDK.getInstance().onResult(5, "login fail");
                    CSSuperSDKSDK.getInstance().showTip("手机未安装微信，请安装后重试");
                    break;
                }
                case 2001: { // 手机微信版本太低
                    CSSuperSDKSDK.isloging = false;
                    LYSDK.getInstance().onResult(5, "login fail");
                    CSSuperSDKSDK.getInstance().showTip("手机微信版本太低，请升级后重试");
                    break;
                }
                case 2002: {
                    CSSuperSDKSDK.isloging = false;
                    LYSDK.getInstance().onResult(5, "wx login fail");
                    break;
                }
                case 2003:
                case 2004: {
                    CSSuperSDKSDK.isloging = false;
                    LYSDK.getInstance().onResult(5, "login fail");
                    break;
                }
                // The order of checks matters: a login in progress wins over an existing session.
                // During login it clears the flag, drops the YSDK session and reports failure;
                // with a session it runs the full CSSuperSDKSDK logout; otherwise it only logs out
                // of YSDK.
                case 3100: {
                    if (CSSuperSDKSDK.isloging) {
                        CSSuperSDKSDK.isloging = false;
                        YSDKApi.logout();
                        LYSDK.getInstance().onResult(5, "login fail");
                        return;
                    }
                    if (CSSuperSDKSDK.isLogined) {
                        CSSuperSDKSDK.getInstance().logout();
                        return;
                    }
                    YSDKApi.logout();
                    return;
                }
                case 3101: {
                    // Unlike the other failures, this sets isloging to true, closes the real-name
                    // page, shows a dialog on the stored activity and logs out of YSDK, with no
                    // result reported here.
                    CSSuperSDKSDK.isloging = true;
                    CSSuperSDKSDK.getInstance().callJSCloseRealNamePage();
                    CSSuperSDKSDK.getInstance().executeDialog(activity);
                    YSDKApi.logout();
                    break;
                }
                case 3103: {
                    // This also leaves isloging true, while still reporting failure with code 5.
                    CSSuperSDKSDK.isloging = true;
                    LYSDK.getInstance().onResult(5, "sdk login fail");
                    YSDKApi.logout();//清除本地的登录态
                    break;
                }
                case 3105: {
                    CSSuperSDKSDK.isloging = false;
                    CSSuperSDKSDK.getInstance().logout();
                    break;
                }
                // The default case leaves isloging unchanged.
                default: { // 默认登录失败
                    LYSDK.getInstance().onResult(5, "sdk login fail");
                    break;
                }
            }
            return;
        }

        // A successful notify is acted on only while a login is in progress; otherwise it is
        // dropped.
        if (!CSSuperSDKSDK.isloging) return;
        try {
            UserLoginRet record = new UserLoginRet();
            // The account type is the return value of getLoginRecord.
            int account = YSDKApi.getLoginRecord(record);
            if (ret.ret == 0) {
                String accessToken = ret.getAccessToken();
                String payToken = ret.getPayToken();
                String openid = ret.open_id;
                Log.i("LYSDK", "accountType = "+String.valueOf(account));
                Log.i("LYSDK", "openid = "+openid);

                // Example payload:
                // {"accountType":1,"accessToken":"a","payToken":"p","openid":"o"}, passed to
                // onLoginResult as a string.
                JSONObject extraData = new JSONObject();
                extraData.put("accountType", account);
                extraData.put("accessToken", accessToken);
                extraData.put("payToken", payToken);
                extraData.put("openid", openid);
                // isLogined is set before onLoginResult, so code run from that result already sees
                // the logged-in state.
                CSSuperSDKSDK.isLogined = true;
                LYSDK.getInstance().onLoginResult(extraData.toString());
                YSDKApi.setAntiAddictGameStart();//开始防沉迷相关逻辑

            } else {
                LYSDK.getInstance().onResult(5, "login fail");
            }
        } catch (Exception e) {
            LYSDK.getInstance().onResult(5, "login failed");
        }
        // Reached after success, a non-zero ret, or an exception, so the next notify is ignored
        // until a new login starts.
        CSSuperSDKSDK.isloging = false;
    }

    private void printRet(UserLoginRet ret) {
        UserLoginRet record = new UserLoginRet();
        int account = YSDKApi.getLoginRecord(record);
        String openid = ret.open_id;
        Log.i("LYSDK", "accountType = "+String.valueOf(account));
        Log.i("LYSDK", "openid = "+openid);
    }

    // 支付
    @Override
    public void OnPayNotify(PayRet ret) {
        // When ret is 0 the outcome comes from payState. A payState not listed below reports
        // nothing.
        if (ret.ret == 0) {
            switch (ret.payState) {
                case -1:
                    LYSDK.getInstance().onResult(34, "sdk pay unknown,用户支付结果未知，建议查询余额");
                    break;
                case 0:
                    // When type is 2, a successful payment goes on to chargeWhenPaySuccess instead
                    // of reporting code 10 directly.
                    if (CSSuperSDKSDK.type == 2) {
                        CSSuperSDKSDK.getInstance().chargeWhenPaySuccess();
                    } else {
                        LYSDK.getInstance().onResult(10, "sdk pay success");
                    }
                    break;

                case 2:
                    LYSDK.getInstance().onResult(11, "sdk pay failed,支付异常");
                    break;
                case 1:
                    LYSDK.getInstance().onResult(33, "sdk pay canceled,用户取消支付");
                    break;
            }
        } else {
            // When ret is non-zero the outcome comes from flag instead.
            switch (ret.flag) {
                case 3100:
                    LYSDK.getInstance().onResult(11, "sdk pay failed,登录过期，请重新登录");
                    // An expired login during payment clears isLogined before logging out, so the
                    // 3100 login handler will not see an active session.
                    CSSuperSDKSDK.isLogined = false;
                    CSSuperSDKSDK.getInstance().showTip("登录过期，请重新登录");
                    CSSuperSDKSDK.getInstance().logout();
                    break;
                case 4001:
                    LYSDK.getInstance().onResult(33, "sdk pay canceled,用户取消支付");
                    break;
                case 4002:
                    LYSDK.getInstance().onResult(11, "sdk pay failed,参数错误");
                    break;
                default:
                    LYSDK.getInstance().onResult(11, "sdk pay failed,支付异常");
                    break;
            }
        }
    }

    //关系链
    @Override
    public void OnRelationNotify(UserRelationRet ret) {

    }

    // 唤醒
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        // Flag 3302 does nothing. 3303 shows a tip and the different-login prompt. 3301 and every
        // other flag both show a tip and log out.
        if (3302 != ret.flag) {
            if (ret.flag == 3303) {
                CSSuperSDKSDK.getInstance().showTip("登录过期，请重新登录");
                CSSuperSDKSDK.showDiffLogin();
            } else if (ret.flag == 3301) {
                CSSuperSDKSDK.getInstance().showTip("账号异常，请重新登录");
                CSSuperSDKSDK.getInstance().logout();
            } else {
                CSSuperSDKSDK.getInstance().showTip("账号异常，请重新登录");
                CSSuperSDKSDK.getInstance().logout();
            }
        }
	}

    // 防沉迷
    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        // Acts only when ret is 0. Both anti-addiction notifications pass the static activity and
        // the result to the same executeInstruction.
        if (ret.ret == 0) {
            CSSuperSDKSDK.getInstance().executeInstruction(activity, ret);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        if (ret.ret == 0) {
            CSSuperSDKSDK.getInstance().executeInstruction(activity, ret);
        }
    }
}
