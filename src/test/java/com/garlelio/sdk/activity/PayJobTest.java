/*
 * Drives the pay center, card, wallet, Google Play and platform-coin purchase screens under
 * Robolectric against a PlatformServer, checking both what the UI shows and the coin balances the
 * server records. setUp initializes the SDK on a host activity and logs in a new user, whose id is
 * then used for server-side coin reads and writes. The helper open turns the next started intent
 * into a real activity, dialog reads the latest showing alert, and clickSlot presses a slot inside
 * a channel group. Together these let each test chain screens in the order a player would. Every
 * open consumes one queued start, so each step must open the screen the previous click launched.
 */
package com.garlelio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlelio.sdk.TestSupport;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.stub.PlatformServer;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay center and in-game pay with platform coins against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
	PlatformServer server;
	Activity host;
	int userId;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		host = TestSupport.host();
		TestSupport.initSdk(host, new TestSupport.Game());
		TestSupport.loginNew(host, "payer", "secret1");
		// Read after login so that server.coins and server.setCoins address the account the SDK
		// just created.
		userId = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId();
	}

	/**
	 * Resolves a view id from its resource name through ResourceUtil and the Robolectric
	 * application; every findViewById in this class goes through it.
	 */
	public static int id(String name) {
		return ResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
	}

	/**
	 * Returns the text of a named string resource, so assertions compare against the same message
	 * the SDK shows.
	 */
	public static String text(String name) {
		return RuntimeEnvironment.getApplication().getString(ResourceUtil.getStringId(RuntimeEnvironment.getApplication(), name));
	}

	/**
	 * The cast is unchecked, so the named view must exist on the activity and be a TextView.
	 */
	static String shown(Activity a, String viewId) {
		return ((TextView) a.findViewById(id(viewId))).getText().toString();
	}

	/** Text of a view of the latest SDK dialog, or null. */
	public static String dialog(String viewId) {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dismissed dialog counts as absent, so a wait on its old text does not pass once it has
		// closed.
		TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(id(viewId));
		return t == null ? null : t.getText().toString();
	}

	/** Waits until `from` starts `cls` and builds that activity. */
	public static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
		// Polls because the start can follow an asynchronous server reply; peek leaves the intent
		// queued for the get below.
		TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// setup creates, starts, resumes and shows the activity with the caller's intent, so the
		// intent's extras reach it as in a real launch.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	PayPortraitActivity payCenter(int direction) throws Exception {
		TorveRiaSDK.getInstance().setDrection(direction);
		// Clears starts queued by earlier steps, so open reads the intent that showPayment fires.
		shadowOf(host).clearNextStartedActivities();
		TorveRiaSDK.getInstance().showPayment();
		// Direction 0 opens CGPayCenterFragmentActivity; any other value opens
		// PayPortraitActivity.
		Class<? extends PayPortraitActivity> page = direction == 0 ? CGPayCenterFragmentActivity.class : PayPortraitActivity.class;
		PayPortraitActivity a = open(host, page);
		// channelAdapter is only set once the server's method list arrives, so groups may only be
		// indexed after this wait.
		TestSupport.waitUntil(() -> a.channelAdapter != null);
		return a;
	}

	static void clickSlot(PayPortraitActivity a, int group, String slot) {
		// Builds child 0 of the group through the adapter instead of the laid-out rows, then
		// clicks the named slot; with the order asserted below, group 1 is Card and group 2 is
		// Wallet.
		a.channelAdapter.getChildView(group, 0, false, null, a.channelList).findViewById(id(slot)).performClick();
	}

	@Test
	public void payCenterListsTheServerMethodsInBothDirections() throws Exception {
		// Reopens the pay center for each direction; both page classes must list the server's
		// methods in the same order.
		for (int direction = 0; direction < 2; direction++) {
			PayPortraitActivity a = payCenter(direction);
			List<String> methods = new ArrayList<String>();
			for (int g = 0; g < a.channelList.getExpandableListAdapter().getGroupCount(); g++) {
				methods.add(((PaymentBean) a.channelList.getExpandableListAdapter().getGroup(g)).getMethod());
			}
			assertEquals(Arrays.asList("Google Play", "Card", "Wallet"), methods);
		}
	}

	/** Types the card's serial and PIN on the card page and submits them. */
	static void payCard(CardPayPortraitActivity card, String serial, String pin) {
		card.serialEdit.setText(serial);
		card.pinEdit.setText(pin);
		card.findViewById(id("cg_submit_btn_vnpt")).performClick();
	}

	@Test
	public void cardPaysOnlyAnUnusedSoldCard() throws Exception {
		// One card worth 50000, which the balance check below expects to credit 50 coins.
		server.registerCard("1234567", "7654321", 50000);
		PayPortraitActivity a = payCenter(1);
		clickSlot(a, 1, "layout1"); // Viettel: serial and PIN form
		CardPayPortraitActivity card = open(a, CardPayPortraitActivity.class);
		// An empty PIN is caught with a toast, not with the alert dialog the later attempts
		// produce.
		payCard(card, "1234567", "");
		assertEquals(text("error_205_card_serial_pin_error"), ShadowToast.getTextOfLatestToast());

		payCard(card, "1234567", "7654320"); // no card sold with this PIN
		TestSupport.waitUntil(() -> text("error_205_card_serial_pin_error").equals(dialog("alert_msg")));
		payCard(card, "1234567", "7654321");
		TestSupport.waitUntil(() -> text("details_order_success").equals(dialog("alert_msg")));
		// The 50000 card became 50 coins for the logged-in user.
		assertEquals(50, server.coins(userId));

		View submit = card.findViewById(id("cg_submit_btn_vnpt"));

		// The fields still hold the accepted card, so this click resends it; the server reports
		// the card used and the dialog title becomes the failure hint.
		submit.performClick(); // the same PIN again
		TestSupport.waitUntil(() -> text("error_206_card_used").equals(dialog("alert_msg")));
		assertEquals(text("hint_order_fail"), dialog("alert_title"));
	}

	@Test
	public void walletAndWebCardOpenThePageTheServerReturns() throws Exception {
		PayPortraitActivity a = payCenter(0);
		clickSlot(a, 2, "layout1"); // MoMo wallet
		CGPayWebActivity web = open(a, CGPayWebActivity.class);
		WebView view = (WebView) web.findViewById(id("cg_pay_webview"));
		TestSupport.waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
		// The WebView must load a URL under the server's page/pay/ path, showing that the page
		// address comes from the server.
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(server.url() + "page/pay/"));

		// A new pay center is opened for the second slot; for this slot only the class of the
		// started screen is checked.
		a = payCenter(0);
		clickSlot(a, 1, "layout2"); // Mobifone: a web card
		open(a, CGPayWebActivity.class);
	}

	@Test
	public void googlePlayEndsUnpaidUnlessThePurchaseIsPaid() throws Exception {
		PayPortraitActivity a = payCenter(1);
		a.channelList.performItemClick(null, 0, 0); // Google Play group
		OfficialPayPortraitActivity official = open(a, OfficialPayPortraitActivity.class);
		ListView list = (ListView) official.findViewById(id("cg_official_list"));
		// The first purchase is not marked paid, so the flow ends on the failure title and never
		// posts officialPostCharge.
		list.getAdapter().getView(0, null, list).findViewById(id("official_btn")).performClick();
		TestSupport.waitUntil(() -> text("hint_order_fail").equals(dialog("alert_title")));
		assertFalse(server.paths().toString().contains("officialPostCharge"));

		// Marks the next IabHelper purchase as paid; only after this does the server see
		// officialPostCharge.
		IabHelper.payNextPurchase(true);
		list.getAdapter().getView(1, null, list).findViewById(id("official_btn")).performClick();
		TestSupport.waitUntil(() -> text("details_order_success").equals(dialog("alert_msg")));
		assertTrue(server.paths().toString().contains("officialPostCharge"));
	}

	/**
	 * Sets the balance first, then asks the SDK to pay for product 60; the nanoTime order id keeps
	 * each call's game order distinct.
	 */
	SelectChargeTypeActivity startPay(int coins) throws Exception {
		server.setCoins(userId, coins);
		PayParamBean p = new PayParamBean();
		p.setGameOrderId("g" + System.nanoTime());
		p.setGameZoneId("1");
		p.setRoleId("r1");
		p.setLevel("1");
		p.setProductId("60");
		p.setProductName("60 Gold");
		p.setPrice(1);
		p.setExInfo("");
		// Same reason as in payCenter: open must read the start that startPay fires.
		shadowOf(host).clearNextStartedActivities();
		TorveRiaSDK.getInstance().startPay(p);
		SelectChargeTypeActivity s = open(host, SelectChargeTypeActivity.class);
		TestSupport.waitUntil(() -> s.channelAdapter != null);
		return s;
	}

	GGBuyByPlatformActivity buyPage(int coins) throws Exception {
		SelectChargeTypeActivity s = startPay(coins);
		// Chooses platform coins on the select page, which launches the buy page.
		s.findViewById(id("cg_coin_btn")).performClick();
		return open(s, GGBuyByPlatformActivity.class);
	}

	@Test
	public void enoughPlatformCoinsPay() throws Exception {
		GGBuyByPlatformActivity buy = buyPage(100);
		assertEquals("60 Gold", shown(buy, "textView_name"));
		assertEquals("60", shown(buy, "textView_use"));
		// The balance shown is the one startPay set on the server.
		assertEquals("100", shown(buy, "textView_left"));
		buy.findViewById(id("cg_btn_buy")).performClick();
		TestSupport.waitUntil(() -> text("details_order_success").equals(dialog("alert_msg")));
		// 100 − 60 = 40 coins left.
		assertEquals(40, server.coins(userId));
	}

	@Test
	public void tooFewPlatformCoinsLeadToACardRechargeThatContinuesThePurchase() throws Exception {
		GGBuyByPlatformActivity buy = buyPage(100);
		// The page still shows 100, but the server now holds 10, so the buy fails with the
		// too-few-coins message.
		server.setCoins(userId, 10);
		buy.findViewById(id("cg_btn_buy")).performClick();
		TestSupport.waitUntil(() -> text("detail_platform_less").equals(dialog("alert_msg")));
		// The positive button of that dialog leads to the coin recharge page.
		ShadowDialog.getLatestDialog().findViewById(id("alert_btn_pos")).performClick();
		CGPlatformPayFragmentActivity recharge = open(buy, CGPlatformPayFragmentActivity.class);
		TestSupport.waitUntil(() -> recharge.channelAdapter != null);
		assertEquals(2, recharge.channelAdapter.getGroupCount()); // card and wallet, no Google Play

		// This card credits 50, so the balance becomes 10 + 50 = 60.
		server.registerCard("555", "666", 50000);
		// Group 0 is the card method here, because the recharge page has no Google Play group.
		clickSlot(recharge, 0, "layout1");
		CardPayPortraitActivity card = open(recharge, CardPayPortraitActivity.class);
		payCard(card, "555", "666");
		TestSupport.waitUntil(() -> text("details_order_success").equals(dialog("alert_msg")));
		ShadowDialog.getLatestDialog().findViewById(id("alert_btn_pos")).performClick(); // continue paying
		SelectChargeTypeActivity again = open(card, SelectChargeTypeActivity.class);
		// The game order id survives the recharge round trip, so the continued purchase is the
		// same order.
		assertEquals(buy.payParam.getGameOrderId(), again.payParam.getGameOrderId());
		TestSupport.waitUntil(() -> again.channelAdapter != null);
		again.findViewById(id("cg_coin_btn")).performClick();
		GGBuyByPlatformActivity buyAgain = open(again, GGBuyByPlatformActivity.class);
		assertEquals("60", shown(buyAgain, "textView_left"));
		buyAgain.findViewById(id("cg_btn_buy")).performClick();
		TestSupport.waitUntil(() -> text("details_order_success").equals(dialog("alert_msg")));
		// 60 − 60 = 0 coins left.
		assertEquals(0, server.coins(userId));
	}
}
