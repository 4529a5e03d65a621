/*
 * Shows a login dialog with two choices, QQ or WeChat, built from a layout and view ids looked up
 * by name through ResUtil. Clicking an option's button, label or row starts the matching
 * CSSuperSDKSDK login and then notifies the ChooseCallBackInterface. If that option's QR-code flag
 * is off and the app is not installed, it shows a tip and reports a failed result with code 5
 * instead. Touching a button recolours its label while it is pressed. The dialog dismisses itself
 * after any click on its views.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 类名: ChooseLoginTypeDialog</br>
 * 包名: com.soldetix.supersdk</br>
 * 描述: 选择登录方式界面，目前只支持QQ和微信方式</br>
 */
public class ChooseLoginTypeDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
    private Activity mActivity;
    /**
     * Called only after the matching login has been started; it is not called when the install
     * check fails.
     */
    private ChooseCallBackInterface callBackInterface;
    private Button btnQQ;
    private Button btnWX;
    private TextView tvQQ;
    private TextView tvWX;
    private LinearLayout ll_qq;
    private LinearLayout ll_wx;

    /**
     * Callback that lets the caller react to which login option was taken.
     */
    public interface ChooseCallBackInterface {
        void chooseQQ();

        void chooseWX();

    }

    public ChooseLoginTypeDialog(Activity activity, ChooseCallBackInterface callBackInterface) {
        super(activity);
        // The background and the no-title feature are set before initView calls setContentView,
        // because Android rejects requestWindowFeature once content has been set.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Being cancelable lets the back key close the dialog with neither callback fired and no
        // login result reported.
        this.setCancelable(true);
        mActivity = activity;
        this.callBackInterface = callBackInterface;

        initView(mActivity);
    }

    private void initView(Activity mActivity) {
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);

        // Any exception while building the view, such as a view id that is not found and leaves a
        // null listener target, reports a login failure with code 5 and closes the dialog.
        try {
            View dialogView = layoutInflater.inflate(ResUtil.getLayoutId(mActivity, "supersdk_layout_login_choice"), null);
            this.setContentView(dialogView);

            btnQQ = dialogView.findViewById(ResUtil.getId(mActivity, "btn_qq"));
            btnWX = dialogView.findViewById(ResUtil.getId(mActivity, "btn_wx"));
            tvQQ = dialogView.findViewById(ResUtil.getId(mActivity, "tv_qq"));
            tvWX = dialogView.findViewById(ResUtil.getId(mActivity, "tv_wx"));
            ll_qq = dialogView.findViewById(ResUtil.getId(mActivity, "ll_qq"));
            ll_wx = dialogView.findViewById(ResUtil.getId(mActivity, "ll_wx"));
            // The button, label and row of each option share one click listener so that tapping
            // anywhere on the option works; only the buttons also get the touch listener for
            // colour feedback.
            btnQQ.setOnClickListener(this);
            btnQQ.setOnTouchListener(this);
            btnWX.setOnClickListener(this);
            btnWX.setOnTouchListener(this);
            tvQQ.setOnClickListener(this);
            tvWX.setOnClickListener(this);
            ll_qq.setOnClickListener(this);
            ll_wx.setOnClickListener(this);
        } catch (Exception e) {
            Log.e("LYSDK", "UI hava a problem " + e.getMessage());
            LYSDK.getInstance().onResult(5, "login fail");
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {

        // Ids are resolved by name on each click and compared, because the views are looked up by
        // resource name rather than by compiled id constants.
        if (view.getId() == ResUtil.getId(getContext(), "btn_qq") || view.getId() == ResUtil.getId(getContext(), "tv_qq")
                || view.getId() == ResUtil.getId(getContext(), "ll_qq")) {
            // With openQQQRcode on, the installed-app check is skipped and login goes ahead
            // even without QQ.
            if (CSSuperSDKSDK.getInstance().openQQQRcode) {
                // The callback fires after the login call.
                CSSuperSDKSDK.getInstance().login(CSSuperSDKSDK.LOGIN_TYPE_QQ);
                callBackInterface.chooseQQ();
            } else {
                // With the QR-code flag off, login needs the WeChat or QQ app to be installed;
                // YSDK reports which is present.
                if (YSDKApi.isPlatformInstalled(ePlatform.QQ)) {
                    CSSuperSDKSDK.getInstance().login(CSSuperSDKSDK.LOGIN_TYPE_QQ);
                    callBackInterface.chooseQQ();
                } else {
                    CSSuperSDKSDK.getInstance().showTip("您还没有安装QQ，请先安装QQ");
                    // On this path the callback is skipped and the failure is reported straight to
                    // LYSDK.
                    LYSDK.getInstance().onResult(5, "login fail");
                }
            }
        } else if (view.getId() == ResUtil.getId(getContext(), "btn_wx") || view.getId() == ResUtil.getId(getContext(), "tv_wx")
                || view.getId() == ResUtil.getId(getContext(), "ll_wx")) {
            if (CSSuperSDKSDK.getInstance().openWechatQRcode) {
                CSSuperSDKSDK.getInstance().login(CSSuperSDKSDK.LOGIN_TYPE_WX);
                callBackInterface.chooseWX();
            } else {
                if (YSDKApi.isPlatformInstalled(ePlatform.WX)) {
                    CSSuperSDKSDK.getInstance().login(CSSuperSDKSDK.LOGIN_TYPE_WX);
                    callBackInterface.chooseWX();
                } else {
                    CSSuperSDKSDK.getInstance().showTip("您还没有安装微信，请先安装微信");
                    LYSDK.getInstance().onResult(5, "login fail");
                }
            }
        }
        // Runs for every click, including a failed install check and any view that matches neither
        // option.
        dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The label turns red while the button is held and returns to the fixed colour 0xff434343
        // on release or cancel.
        if (v.getId() == ResUtil.getId(getContext(), "btn_qq")) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tvQQ.setTextColor(Color.RED);
                    break;
                case MotionEvent.ACTION_UP:
                    tvQQ.setTextColor(0xff434343);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tvQQ.setTextColor(0xff434343);
                    break;
                default:
                    break;
            }
        } else if (v.getId() == ResUtil.getId(getContext(), "btn_wx")) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tvWX.setTextColor(Color.RED);
                    break;
                case MotionEvent.ACTION_UP:
                    tvWX.setTextColor(0xff434343);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tvWX.setTextColor(0xff434343);
                    break;
                default:
                    break;
            }
        }

        // Returning false leaves the event unconsumed, so the click listener still receives the
        // tap; returning true would stop onClick from firing.
        return false;
    }
}
