/*
 * Tests payment: item purchase through YSDKApi.buyGoods under YSDK_PAY_TYPE=1, the default path
 * that asks LYServer for a balance before any YSDK recharge, PayRet-to-code mapping and the signed
 * purchase string. pay() waits for a report or the balance question, which confirmBalance answers
 * yes.
 */
package com.soldetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.utils.EncryptUtils;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lyserver.LYServer;

public class PayTest extends GameTestBase {

	/**
	 * Price 600 at ratio 10 is why a zero balance recharges 60 and payitem reads p1*60*1.
	 */
	private static PayParams order() {
		PayParams order = new PayParams();
		order.setProductId("p1");
		order.setProductName("60 gems");
		order.setProductDesc("a bag of gems");
		order.setPrice(600);
		order.setBuyNum(1);
		order.setRatio(10);
		order.setOrderID("o1");
		return order;
	}

	private void pay() throws Exception {
		CSSuperSDKSDK.getInstance().pay(activity, order());
		// && binds before ||: a report, or a shown alert that is not a ProgressDialog, ends the
		// wait, since ProgressDialog is itself an AlertDialog. A timeout is ignored here and
		// surfaces in later assertions.
		await(() -> !reports.isEmpty() || ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
	}

	private void confirmBalance(String message) {
		assertEquals(message, String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static PayRet payRet(int ret, int payState, int flag) {
		PayRet payRet = new PayRet();
		payRet.ret = ret;
		payRet.payState = payState;
		payRet.flag = flag;
		return payRet;
	}

	@Test
	public void itemPayBuysTheGoodsThroughYsdk() throws Exception {
		initWith("YSDK_PAY_TYPE=1");
		logInWithRecord();
		pay();
		assertEquals("p1", YSDKApi.lastBuyGoodsItem.id);
		assertEquals(600, YSDKApi.lastBuyGoodsItem.price);
		assertEquals("10", YSDKApi.lastBuyGoodsItem.unit);
		assertEquals(List.of("result 33 sdk pay canceled,用户取消支付"), reports);
		reports.clear();
		YSDKApi.payCompletes = true;
		pay();
		assertEquals(List.of("result 10 sdk pay success"), reports);
	}

	@Test
	public void payNotifyBranches() throws Exception {
		initWith("YSDK_PAY_TYPE=1");
		logInWithRecord();
		// Fed directly: ret 0 with payState -1 gives 34, payState 2 gives 11. With ret 1, flag
		// 4002 gives 11, 4001 gives 33, and 3100 gives 11 then a logout.
		YSDKCallback callback = new YSDKCallback(activity);
		callback.OnPayNotify(payRet(0, -1, 0));
		callback.OnPayNotify(payRet(0, 2, 0));
		callback.OnPayNotify(payRet(1, 0, 4002));
		callback.OnPayNotify(payRet(1, 0, 4001));
		assertEquals(List.of("result 34 sdk pay unknown,用户支付结果未知，建议查询余额", "result 11 sdk pay failed,支付异常",
				"result 11 sdk pay failed,参数错误", "result 33 sdk pay canceled,用户取消支付"), reports);
		reports.clear();
		callback.OnPayNotify(payRet(1, 0, 3100));
		assertEquals(List.of("result 11 sdk pay failed,登录过期，请重新登录", "logout"), reports);
	}

	@Test
	public void rechargeUsesTheWholeBalanceWhenItCoversThePrice() throws Exception {
		new CSSuperSDKUser(activity);
		logInWithRecord();
		// Balance 100 covers the 60 owed, so it settles on the server and no YSDK recharge is
		// asked for.
		LYServer.balance = 100;
		LYServer.settles = true;
		pay();
		confirmBalance("您当前拥有10元余额，是否使用余额支付？");
		assertTrue(await(() -> reports.contains("result 10 pay success")));
		assertEquals(null, YSDKApi.lastRechargeSaveValue);

		// the sign is the md5 of the sorted pairs and the app key
		Map<String, String> query = new TreeMap<>(LYServer.lastQuery.get("/pay/ysdk/pay"));
		// TreeMap iterates by key; pairs are joined without separators, like a=1b=2, then the app
		// key is appended.
		String sign = query.remove("sign");
		StringBuilder content = new StringBuilder();
		query.forEach((key, value) -> content.append(key).append('=').append(value));
		assertEquals(EncryptUtils.md5(content + LYSDK.getInstance().getAppKey()), sign);
		assertEquals("o1", query.get("orderID"));
		assertEquals(String.valueOf(LYSDK.getInstance().getUToken().getUserID()), query.get("userID"));

		initWith("YSDK_PAY_URL=");
		reports.clear();
		pay();
		confirmBalance("您当前拥有10元余额，是否使用余额支付？");
		assertTrue(await(() -> reports.contains("result 34 pay fail")));
	}

	@Test
	public void rechargeTopsUpWhatTheBalanceLacks() throws Exception {
		new CSSuperSDKUser(activity);
		logInWithRecord();
		// Balance 25 shows as 2 and recharges 35, which is 60 minus 25. Balance 0 asks nothing and
		// recharges 60, and settles false gives 11 even after YSDK paid.
		LYServer.balance = 25;
		LYServer.settles = true;
		YSDKApi.payCompletes = true;
		pay();
		confirmBalance("您当前拥有2元余额，是否使用这部分余额？");
		assertTrue(await(() -> reports.contains("result 10 pay success")));
		assertEquals("35", YSDKApi.lastRechargeSaveValue);

		reports.clear();
		LYServer.balance = 0;
		pay();
		assertTrue(await(() -> reports.contains("result 10 pay success")));
		assertEquals("60", YSDKApi.lastRechargeSaveValue);
		reports.clear();
		LYServer.settles = false;
		pay();
		assertTrue(await(() -> reports.contains("result 11 pay fail")));
	}

	@Test
	public void rechargeFailsWithElevenWhenTheQueryFails() throws Exception {
		// Port 0 picks a free port; each reply's state is the request path, so /301 gives state
		// 301. The 301 case reports the data text, the 500 case the state; finally stops the
		// server even when an assertion fails.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			byte[] body = ("{\"state\":" + exchange.getRequestURI().getPath().substring(1)
					+ ",\"msg\":\"余额不足\",\"data\":\"order closed\"}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		other.start();
		try {
			logInWithRecord();
			String base = "YSDK_QUERY_URL=http://127.0.0.1:" + other.getAddress().getPort() + "/";
			String[][] cases = {{"YSDK_QUERY_URL=", "result 11 sdk pay failed,查询剩余金额失败"},
					{base + "301", "result 11 order closed"}, {base + "500", "result 11 sdk pay failed,state:500"}};
			for (String[] c : cases) {
				initWith(c[0]);
				reports.clear();
				pay();
				assertEquals(List.of(c[1]), reports);
			}
		} finally {
			other.stop(0);
		}
	}

	@Test
	public void purchaseStringIsSignedWithSha() throws Exception {
		// The name and description lose their spaces and are joined by *, and the order ID fills
		// app_metadata; an empty description drops goodsmeta and changes sig.
		initWith("YSDK_RATIO=10");
		PayParams order = order();
		assertEquals("payitem=p1*60*1&goodsmeta=60gems*abagofgems&app_metadata=o1&appmode=1"
				+ "&sig=5f85b8a1b3638b539a76f048514fb6ce4d2ee27e", CSSuperSDKSDK.getInstance().getProductId(order, "midasKey"));
		order.setProductDesc("");
		assertEquals("payitem=p1*60*1&app_metadata=o1&appmode=1&sig=915739e1e68935e66f414b6679631fcd892bf3f1",
				CSSuperSDKSDK.getInstance().getProductId(order, "midasKey"));
	}
}
