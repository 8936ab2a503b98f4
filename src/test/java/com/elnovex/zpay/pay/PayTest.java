/*
 * Robolectric tests of the pay flow a game opens through UnityActivity.Luach_Input. Each test
 * picks a subscriber id (or none) and a pay XML with startOn, then opens the pay dialog at a price
 * and list type. It checks the texts and rows the dialog shows, and what picking a row hands on: a
 * MM order, a started activity's intent, a signed Alipay order, or a request recorded by the
 * platform server. The static order lists and the shared key pair outlive single tests, so keys()
 * must run first.
 */
package com.elnovex.zpay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.elnovex.AppTestBase;
import com.elnovex.InfoMation;
import com.elnovex.errmj.UnityActivity;
import com.elnovex.platform.PlatformServer;
import com.elnovex.zoxunsdk.v2.R;
import com.elnovex.zpay.thread.Thread_Post;
import com.estore.ui.CTEStoreSDKActivity;
import com.linktech.PaymentActivity;
import com.unionpay.uppay.PayActivity;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, so the dialog lays out as on a device
public class PayTest extends AppTestBase {
	/**
	 * Subscriber ids for the three carriers; the tests show which carrier-billed rows each one
	 * leaves in the list.
	 */
	static final String MOBILE = "460001234567890", UNICOM = "460011234567890", TELECOM = "460031234567890";
	/**
	 * Created once, then reused by every test, so the private key that payXml embeds always
	 * matches the public key alipaySignsTheOrderAndShowsNotPaid verifies with.
	 */
	private static KeyPair aliKeys;
	private UnityActivity activity;

	/**
	 * Builds a pay XML with two direct entries (rmb 6 and 30) and three super-points entries, plus
	 * pinfo keys per pay type. mmAppId becomes the type-1 aid, so a test can leave it empty. The
	 * type-3 akey is the Base64 PKCS#8 private key.
	 */
	static String payXml(String mmAppId) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root ver=\"3\">"
				+ "<money lddes=\"60来豆\" ld2=\"6\" ld=\"60\" rmb=\"6\" st=\"多送10%\">"
				+ "<type n=\"移动话费\" t=\"1\"/><type n=\"联通话费\" t=\"2\"/><type n=\"支付宝\" t=\"3\"/>"
				+ "<type n=\"神州付\" t=\"4\"/><type n=\"来游戏卡\" t=\"5\"/><type n=\"银联\" t=\"7\"/>"
				+ "<type n=\"电信话费\" t=\"11\"/><type n=\"沃游戏\" t=\"30\"/></money>"
				+ "<money lddes=\"300来豆\" ld2=\"30\" ld=\"300\" rmb=\"30\" st=\"多送20%\"><type n=\"支付宝\" t=\"3\"/></money>"
				+ "<opmoney rmb=\"6\" st=\"超值\" kefu=\"400\" coin=\"60\" coindes=\"60金币\" cointype=\"1\" idx=\"1\" val=\"6\" val2=\"1\">"
				+ "<stype n=\"移动话费\" t=\"1\"/><stype n=\"支付宝\" t=\"3\"/></opmoney>"
				+ "<opmoney rmb=\"6\" st=\"联通超值\" kefu=\"400\" coin=\"60\" coindes=\"60金币\" cointype=\"1\" idx=\"2\" val=\"6\" val2=\"2\">"
				+ "<stype n=\"联通话费\" t=\"2\"/><stype n=\"支付宝\" t=\"3\"/></opmoney>"
				+ "<opmoney rmb=\"10\" st=\"银联\" kefu=\"400\" coin=\"100\" coindes=\"100金币\" cointype=\"1\" idx=\"3\" val=\"10\" val2=\"1\">"
				+ "<stype n=\"银联\" t=\"7\"/></opmoney>"
				+ "<pinfo gname=\"麻将\" cid=\"mmcid\" akey=\"mmkey\" aid=\"" + mmAppId + "\" type=\"1\"><c code=\"30000001\" code2=\"m2\" price=\"6\"/></pinfo>"
				+ "<pinfo gname=\"麻将\" cid=\"wocid\" akey=\"wokey\" aid=\"wosoft\" type=\"2\"><c code=\"wo6\" code2=\"\" price=\"6\"/></pinfo>"
				+ "<pinfo gname=\"麻将\" cid=\"seller@pay.example\" akey=\"" + Base64.encodeToString(aliKeys.getPrivate().getEncoded(), Base64.NO_WRAP)
				+ "\" aid=\"2088000000000001\" type=\"3\"/>"
				+ "<pinfo gname=\"麻将\" cid=\"\" akey=\"szfkey\" aid=\"szfmer\" type=\"4\"/>"
				+ "<pinfo gname=\"麻将\" cid=\"ctcid\" akey=\"\" aid=\"\" type=\"11\"><c code=\"ct6\" code2=\"\" price=\"6\"/></pinfo>"
				+ "</root>";
	}

	@Before
	public void keys() throws Exception {
		// Needs the static field because an instance field would be reset for each test and a new
		// key generated each time.
		if (aliKeys == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			aliKeys = generator.generateKeyPair();
		}
		// Both lists are static and would otherwise carry orders over from an earlier test.
		Purchase.orders.clear();
		AliPay.orders.clear();
	}

	/** The app started on a SIM with imsi (null for none), the pay XML handed over. */
	private void startOn(String imsi, String payXml) {
		if (imsi != null) {
			// The permission is granted before the subscriber id is set, so the app's read of it
			// is allowed. With imsi null, neither is set and no carrier rows appear.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(tm).setSubscriberId(imsi);
		}
		activity = startApp("u1", "p1");
		// Set after startApp, so the pay XML is in place before any test opens the dialog.
		UnityActivity.setPayXml(payXml);
	}

	private ListView openPay(int price, int type) {
		// The arguments are user 1001, 3, game 2002, then price and list type. The tests use type
		// 2 for the direct list and type 1 for super points.
		UnityActivity.Luach_Input("Pay", "OnPay", 1001, 3, 2002, price, type);
		idle();
		ListView list = SZpay.dialog_Zpay.findViewById(R.id.zpay_list);
		// The adapter is set after idle returns, so the test waits for it rather than reading an
		// empty list.
		await("the pay list", () -> list.getAdapter() != null);
		return list;
	}

	private static String text(int id) {
		return ((TextView) SZpay.dialog_Zpay.findViewById(id)).getText().toString();
	}

	private static List<String> rowTypes(ListView list) {
		List<String> types = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Builds each row view afresh (null convertView) only to read its type text. The positions
		// therefore match adapter order, not what is on screen.
		for (int i = 0; i < adapter.getCount(); i++)
			types.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.pay_type_full_type)).getText().toString());
		return types;
	}

	/** The price texts and every row, icon and name, are laid out on screen. */
	private static void assertShown(ListView list) {
		// Lets layout run before heights are read; until then, views report zero size.
		idle();
		for (int id : new int[] { R.id.zpay_bili, R.id.zpay_bili2, R.id.zpay_jiage, R.id.zpay_shuliang }) {
			View text = SZpay.dialog_Zpay.findViewById(id);
			assertTrue(text.isShown() && text.getHeight() > 0);
		}
		assertTrue(list.isShown() && list.getHeight() > 0);
		// Equal counts mean every row is laid out at once, with none left to scrolling.
		assertEquals(list.getAdapter().getCount(), list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView icon = list.getChildAt(i).findViewById(R.id.pay_type_full_ico);
			assertTrue(icon.getHeight() > 0 && icon.getDrawable() != null);
			assertTrue(list.getChildAt(i).findViewById(R.id.pay_type_full_text).getWidth() > 0);
		}
	}

	/** Taps the row of the given pay type on screen. */
	private static void choose(ListView list, String type) {
		idle();
		// The type must be among the rows. The child at that position is the tapped view, which
		// holds because assertShown found every row laid out.
		int position = rowTypes(list).indexOf(type);
		list.performItemClick(list.getChildAt(position), position, 0);
		idle();
	}

	private ShadowActivity.IntentForResult awaitStartedForResult() {
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// The one-element array lets the lambda keep the intent it finds.
		// getNextStartedActivityForResult consumes what it returns, so a second call would not see
		// it again.
		await("a started activity", () -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
		return started[0];
	}

	@Test
	public void payMapHoldsAppLocAndMoneyEntries() throws Exception {
		startOn(null, payXml("mmapp"));
		JSONObject json = new JSONObject(UnityActivity.get_PayMap());
		// These values come from the pay map before any pay dialog is opened.
		assertEquals("1001", json.getString("vgameid"));
		assertEquals("3", json.getString("sp"));
		assertEquals("2", json.getString("paytype"));
		JSONArray money = json.getJSONArray("money");
		assertEquals(2, money.length());
		assertEquals("6", money.getJSONObject(0).getString("rmb"));
		assertEquals("60", money.getJSONObject(0).getString("ld"));
		assertEquals("30", money.getJSONObject(1).getString("rmb"));
	}

	@Test
	public void directListOnMobileShowsItsTypesAndPaysWithMm() {
		startOn(MOBILE, payXml("mmapp"));
		// With price 6 and type 2, the rmb-6 money entry is chosen. bili is rmb + "元" + lddes,
		// bili2 is st, and jiage is "￥" + rmb. Of its types 1, 2, 3, 4, 5, 7, 11 and 30, only the
		// mobile one of the carrier types 1, 2 and 11 stays.
		ListView list = openPay(6, 2);
		assertEquals("6元60来豆", text(R.id.zpay_bili));
		assertEquals("多送10%", text(R.id.zpay_bili2));
		assertEquals("￥6", text(R.id.zpay_jiage));
		assertEquals("60来豆", text(R.id.zpay_shuliang));
		assertEquals(List.of("1", "3", "4", "5", "7", "30"), rowTypes(list));
		assertShown(list);

		choose(list, "1");
		await("the MM order", () -> !Purchase.orders.isEmpty());
		// The MM paycode is the c code of the type-1 pinfo.
		assertEquals("30000001", Purchase.orders.get(0)[0]);
		assertFalse(SZpay.dialog_Zpay.isShowing());
	}

	@Test
	public void mmWithoutAppIdOrdersNothing() {
		// The empty aid makes the type-1 row order nothing.
		startOn(MOBILE, payXml(""));
		choose(openPay(6, 2), "1");
		idle();
		assertTrue(Purchase.orders.isEmpty());
	}

	@Test
	public void carrierDecidesTheDirectTypes() {
		startOn(UNICOM, payXml("mmapp"));
		assertEquals(List.of("2", "3", "4", "5", "7", "30"), rowTypes(openPay(6, 2)));
	}

	@Test
	public void noSimLeavesNoCarrierTypes() {
		startOn(null, payXml("mmapp"));
		assertEquals(List.of("3", "4", "5", "7", "30"), rowTypes(openPay(6, 2)));
	}

	@Test
	public void priceWithoutEntryClosesThePayDialogWithANotice() {
		startOn(MOBILE, payXml("mmapp"));
		// No money entry has rmb 8, so the dialog closes and a toast is shown.
		UnityActivity.Luach_Input("Pay", "OnPay", 1001, 3, 2002, 8, 2);
		await("the pay dialog to close", () -> !SZpay.dialog_Zpay.isShowing());
		assertEquals("支付信息读取失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void superPointsPickTheEntryForPriceAndCarrier() {
		startOn(UNICOM, payXml("mmapp"));
		// Type 1 with price 6 has two opmoney entries. The one whose val2 is 2 (idx 2) fits the
		// Unicom SIM, and the rows are its stypes 2 and 3.
		ListView list = openPay(6, 1);
		assertEquals("联通超值", text(R.id.zpay_bili2));
		assertEquals("6元60金币", text(R.id.zpay_bili));
		assertEquals(List.of("2", "3"), rowTypes(list));
		assertShown(list);
		assertFalse(SZpay.dialog_Zpay.findViewById(R.id.pay_porbar).isShown());
	}

	@Test
	public void singleSuperTypePaysAtOnceWithUnionPay() {
		startOn(MOBILE, payXml("mmapp"));
		// The rmb-10 entry has a single stype, 7. So no list is shown; the bank order is posted at
		// once, and UnionPay starts with the tn the server returns.
		UnityActivity.Luach_Input("Pay", "OnPay", 1001, 3, 2002, 10, 1);
		ShadowActivity.IntentForResult started = awaitStartedForResult();
		assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
		// The first order the server numbers, zero-padded to twelve digits.
		assertEquals("000000000001", started.intent.getStringExtra("tn"));
		assertEquals("00", started.intent.getStringExtra("mode"));
		PlatformServer.Request order = server.requests(PlatformServer.BANK_PATH).get(0);
		assertEquals("1001", order.params.get("uid"));
		// rmb 10 is sent as 1000, a hundred per yuan; "600" for rmb 6 below follows the same rule.
		assertEquals("1000", order.params.get("chargeValue"));
		assertEquals("2002", order.params.get("gameid"));
		await("the pay dialog to close", () -> !SZpay.dialog_Zpay.isShowing());
	}

	@Test
	public void unionPayStartsNothingOnAnotherAnswer() {
		startOn(MOBILE, payXml("mmapp"));
		ListView list = openPay(6, 2);
		// Set after the list opens, so only the bank request gets the plain-text notice instead of
		// "0_<tn>".
		server.maintenance = "系统维护中";
		choose(list, "7");
		// Waits until the request is recorded and no Thread_Post is still running. idle then lets
		// the main thread handle the answer before the check.
		await("the answer", () -> !server.requests(PlatformServer.BANK_PATH).isEmpty()
				&& liveThreads(Thread_Post.class).isEmpty());
		idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void unicomPaymentCarriesSoftcodeKeysAndMoney() {
		startOn(UNICOM, payXml("mmapp"));
		choose(openPay(6, 2), "2");
		ShadowActivity.IntentForResult started = awaitStartedForResult();
		assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(20102, started.requestCode);
		Bundle extras = started.intent.getExtras();
		// softcode and keys come from the type-2 pinfo's aid and akey.
		assertEquals("wosoft", extras.getCharSequence("softcode").toString());
		assertEquals("wokey", extras.getCharSequence("keys").toString());
		assertEquals("600", extras.getCharSequence("money").toString());
		assertEquals("1001", extras.getCharSequence("customer").toString());
	}

	@Test
	public void unicomOrderIsPosted() {
		startOn(UNICOM, payXml("mmapp"));
		// Row 30 posts the order, while row 2 starts the billing screen. Both use the wo6 code
		// from the same type-2 pinfo.
		choose(openPay(6, 2), "30");
		await("the Unicom order", () -> !server.requests(PlatformServer.UNICOM_PATH).isEmpty());
		PlatformServer.Request order = server.requests(PlatformServer.UNICOM_PATH).get(0);
		assertEquals("wo6", order.params.get("code"));
		assertEquals("wocid", order.params.get("cid"));
		assertEquals("600", order.params.get("price"));
		assertEquals("1001", order.params.get("uid"));
	}

	@Test
	public void alipaySignsTheOrderAndShowsNotPaid() throws Exception {
		startOn(null, payXml("mmapp"));
		choose(openPay(6, 2), "3");
		await("the not-paid dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_jin) != null);
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("充值失败", ((TextView) result.findViewById(R.id.dialog_pay_jin)).getText().toString());

		String order = AliPay.orders.get(0);
		// The signed content is everything before &sign=". The 7 added below skips those seven
		// characters, leaving the URL-encoded Base64 signature up to the next quote.
		int at = order.indexOf("&sign=\"");
		String content = order.substring(0, at);
		assertTrue(content.contains("partner=\"2088000000000001\""));
		assertTrue(content.contains("total_fee=\"6\""));
		assertTrue(content.contains("notify_url=\"" + InfoMation.URL_ZFBres + "\""));
		String sign = URLDecoder.decode(order.substring(at + 7, order.indexOf('"', at + 7)), "UTF-8");
		Signature verify = Signature.getInstance("SHA1WithRSA");
		verify.initVerify(aliKeys.getPublic());
		verify.update(content.getBytes("UTF-8"));
		// Verifying with the matching public key proves the order was signed with the pinfo akey,
		// using SHA1withRSA over the UTF-8 content.
		assertTrue(verify.verify(Base64.decode(sign, Base64.DEFAULT)));
	}

	@Test
	public void shenzhoufuIntentCarriesTradeNumberAndMd5String() {
		startOn(null, payXml("mmapp"));
		choose(openPay(6, 2), "4");
		ShadowActivity.IntentForResult started = awaitStartedForResult();
		assertEquals("com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain", started.intent.getAction());
		Bundle extras = started.intent.getExtras();
		String orderId = extras.getString("orderId");
		// Eight digits, the type-4 aid, then nine digits.
		assertTrue(orderId, orderId.matches("\\d{8}-szfmer-\\d{9}"));
		assertEquals("600", extras.getString("payMoney"));
		// The MD5 source is joined with "@": merchant, order id, amount in hundredths, product
		// name, user, result URL, private field, then the akey.
		assertEquals("szfmer@" + orderId + "@600@来游戏6元来豆@1001@" + InfoMation.URL_SZFres + "@"
				+ extras.getString("privateField") + "@szfkey", extras.getString("md5String"));
	}

	@Test
	public void telecomPaymentCarriesAppcodeAndPrice() {
		startOn(TELECOM, payXml("mmapp"));
		choose(openPay(6, 2), "11");
		ShadowActivity.IntentForResult started = awaitStartedForResult();
		assertEquals(CTEStoreSDKActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("ct6", started.intent.getStringExtra("appcode"));
		// Unlike the other channels, the telecom price stays in yuan, "6".
		assertEquals("6", started.intent.getStringExtra("price"));
		assertEquals("ctcid", started.intent.getStringExtra("channelId"));
	}

	@Test
	public void cardViewChecksTheNumberPostsItAndCloses() {
		startOn(null, payXml("mmapp"));
		choose(openPay(6, 2), "5");
		Dialog card = Zpay_LYX_View.dialog_pay_LYX_Card;
		TextView info = card.findViewById(R.id.pay_card_info);
		Button ok = card.findViewById(R.id.pay_card_ok);

		ok.performClick();
		// An empty number is rejected before anything is posted.
		assertEquals("卡号不能为空", info.getText().toString());
		assertTrue(server.requests(PlatformServer.CARD_PATH).isEmpty());

		((EditText) card.findViewById(R.id.pay_card_num)).setText("12345678");
		ok.performClick();
		// The server's JSON info text is shown as is.
		await("the card answer", () -> info.getText().toString().equals("充值卡无效"));
		PlatformServer.Request charge = server.requests(PlatformServer.CARD_PATH).get(0);
		assertEquals("12345678", charge.params.get("kami"));
		assertEquals("1001", charge.params.get("uid"));
		assertEquals("2002", charge.params.get("gameid"));

		server.maintenance = "系统维护中";
		ok.performClick();
		// A plain-text answer cannot be parsed as JSON and shows the generic failure text instead.
		await("the non-JSON answer", () -> info.getText().toString().equals("充值异常"));

		((Button) card.findViewById(R.id.pay_card_cancel)).performClick();
		assertFalse(card.isShowing());
	}

	@Test
	public void cancelCardViewClosesIt() {
		startOn(null, payXml("mmapp"));
		choose(openPay(6, 2), "5");
		UnityActivity.cancelCard_View();
		assertFalse(Zpay_LYX_View.dialog_pay_LYX_Card.isShowing());
	}

	@Test
	public void activityResultClosesThePayDialog() {
		startOn(null, payXml("mmapp"));
		openPay(6, 2);
		assertTrue(SZpay.dialog_Zpay.isShowing());
		Intent request = new Intent(activity, PaymentActivity.class);
		// Request code 20102 is the one the Unicom row uses. Returning any result for it closes
		// the pay dialog, even when unpaid.
		activity.startActivityForResult(request, 20102);
		shadowOf(activity).receiveResult(request, PaymentActivity.RESULT_CANCELED, new Intent().putExtra("resultCode", -1));
		assertFalse(SZpay.dialog_Zpay.isShowing());
	}
}
