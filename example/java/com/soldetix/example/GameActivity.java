/*
 * Connects the game's activity to LYSDK. onCreate inflates the layout found by name, hands the
 * activity to LYSDK, installs a listener that prints every report, and only then builds the
 * channel's user plug-in, in the order LYSDK's init needs. Each later lifecycle callback calls
 * super, then passes the same event to LYSDK. LYSDK forwards it to the ActivityCallbackAdapter the
 * plug-in registered, or drops it when none is set.
 */
package com.soldetix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYSDKListener;
import com.ly.sdk.verify.LRealNameInfo;
import com.soldetix.supersdk.CSSuperSDKUser;
import com.soldetix.supersdk.ResUtil;

/**
 * The game's part: hands itself to LYSDK, listens, creates the channel's user plug-in and hands
 * its activity events on. The player and the SDK's own dialogs do the rest.
 */
public class GameActivity extends Activity {

	private CSSuperSDKUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ResUtil gives 0 for an unknown layout name, and setContentView rejects that with an
		// exception.
		setContentView(ResUtil.getLayoutId(this, "activity_main"));
		LYSDK.getInstance().init(this);
		// Set before the plug-in is built, so any report it makes while being constructed reaches
		// this listener; LYSDK drops reports while no listener is set.
		LYSDK.getInstance().setSDKListener(new LYSDKListener() {
			@Override
			public void onResult(int code, String msg) {
				System.out.println("LYSDK onResult: " + code + " " + msg);
			}

			@Override
			public void onLoginResult(String json) {
				System.out.println("LYSDK onLoginResult: " + json);
			}

			@Override
			public void onLogout() {
				System.out.println("LYSDK onLogout");
			}

			@Override
			public void onExit(int code) {
				System.out.println("LYSDK onExit: " + code);
			}

			@Override
			public void onRealNameResult(LRealNameInfo info) {
				System.out.println("LYSDK onRealNameResult: " + info);
			}
		});
		user = new CSSuperSDKUser(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LYSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LYSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LYSDK.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LYSDK.getInstance().onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LYSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LYSDK.getInstance().onDestroy();
	}
}
