/*
 * Shows a one-button notice built from a layout and three view ids, all looked up by name, then
 * waits for the button. A click dismisses the dialog first and then calls back. The callback
 * always receives SUCCESS and an empty message, since ActivateStatus has only that value.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * A notice with a title, a text and one button. The button closes it and reports SUCCESS.
 */
public class LYYYBWarnDialog extends Dialog implements View.OnClickListener {

	public enum ActivateStatus {
		SUCCESS
	}

	public interface WarnCallBackInterface {
		void call(ActivateStatus status, String errInfo);
	}

	private final WarnCallBackInterface callBackInterface;

	/** Not cancelable: only the button closes it. */
	public LYYYBWarnDialog(Activity activity, String title, String content, String buttonText,
			WarnCallBackInterface callBackInterface) {
		super(activity);
		// With a transparent window background, only what the layout itself draws is visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A window feature must be requested before setContentView, which is why this comes before
		// the layout is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCancelable(false);
		this.callBackInterface = callBackInterface;

		View dialogView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "supersdk_layout_warn_dialog"), null);
		this.setContentView(dialogView);
		((TextView) dialogView.findViewById(ResUtil.getId(activity, "tv_warn_title"))).setText(title);
		((TextView) dialogView.findViewById(ResUtil.getId(activity, "tv_warn_content"))).setText(content);
		// If any id lookup returns 0, findViewById gives null and the constructor throws a
		// NullPointerException.
		Button btnOk = dialogView.findViewById(ResUtil.getId(activity, "btn_warn_ok"));
		btnOk.setText(buttonText);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		dismiss();
		callBackInterface.call(ActivateStatus.SUCCESS, "");
	}
}
