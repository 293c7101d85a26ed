/*
 * Helpers shared by the Robolectric tests. server() and initSdk() set up the platform test server
 * and a fresh SDK singleton. waitUntil() drives the main looper while background work completes.
 * loginNew() registers an account over HTTP and logs in through the SDK's own activity, and Game
 * records the callbacks it receives. initSdk must run before loginNew, because loginNew waits on
 * the singleton's user manager.
 */
package com.garlelio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garlelio.sdk.activity.LoginProgressActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherGameCallback;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.stub.PlatformServer;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.ResourceUtil;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Shared test helpers: the server stand-in, looper idling, SDK init and a logged-in account. */
public class TestSupport {
	public static final int APP_ID = 10009;
	public static final String APP_KEY = "YOUR_APP_KEY";

	/** The platform server stand-in, started and reset. */
	public static PlatformServer server() {
		PlatformServer server = PlatformServer.start();
		// Every call resets the server, so each test sees only its own requests; DemoTest relies
		// on this when it expects initSDK as the first recorded path.
		server.reset();
		return server;
	}

	/** Idles the main looper until the condition holds; fails after 10 s. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Each pass idles the main looper first, so posted callbacks run, and then checks the
		// condition. Between passes it sleeps 10 ms so background threads can deliver. The
		// deadline is tested after the condition, so a condition that becomes true on the last
		// pass still succeeds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			Thread.sleep(10);
		}
	}

	public static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A fresh SDK singleton initialised against the server setting, waited until init succeeded. */
	public static TorveRiaSDK initSdk(Activity host, IDispatcherGameCallback cb) throws Exception {
		PlatformServer.start();
		// Clearing the singleton field by reflection and emptying sdkCallbacks keeps an instance
		// or listener from an earlier test from carrying over. The game listener is added before
		// initSDK, so onInitSuccess reaches it.
		Field instance = TorveRiaSDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		TorveRiaSDK.sdkCallbacks = null;
		TorveRiaSDK.addGameListener(cb);
		String url = host.getString(ResourceUtil.getStringId(host, "torveria_server_url"));
		final TorveRiaSDK sdk = TorveRiaSDK.getInstance().initSDK(url, APP_ID, APP_KEY, host);
		waitUntil(sdk::isInitSuccess);
		return sdk;
	}

	/** Registers name/password on the server, then logs in through LoginProgressActivity. */
	public static void loginNew(Activity host, String name, String password) throws Exception {
		String url = host.getString(ResourceUtil.getStringId(host, "torveria_server_url"));
		// The sign is the MD5 of app id, name, password and key joined with no separator, e.g.
		// 10009 then "demouser" then "secret1" then the key. In the body itself, only the name and
		// password are URL-encoded.
		String body = "appId=" + APP_ID + "&userName=" + URLEncoder.encode(name, "UTF-8") + "&password="
				+ URLEncoder.encode(password, "UTF-8") + "&source=1&sign="
				+ CryptogramUtil.encryptMD5(APP_ID + name + password + APP_KEY);
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "client/user/register").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole reply. A reply without "code":200
			// fails the test before any login starts.
			String reply = in.useDelimiter("\\A").next();
			if (!reply.contains("\"code\":200")) {
				throw new AssertionError("register " + name + ": " + reply);
			}
		}
		Intent intent = new Intent(host, LoginProgressActivity.class);
		// Name and password go to the login activity as extras with userType 1; isAutoLogin is
		// passed as the string "false", not a boolean.
		intent.putExtra("userName", name);
		intent.putExtra("password", password);
		intent.putExtra("userType", 1);
		intent.putExtra("isAutoLogin", "false");
		Robolectric.buildActivity(LoginProgressActivity.class, intent).setup();
		// Waits until the SDK's current user has this name, so a user still logged in from before
		// does not satisfy it.
		waitUntil(() -> TorveRiaSDK.getInstance().getUserManager().getUserInfo() != null
				&& name.equals(TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserName()));
	}

	/** A game that records what the SDK tells it. */
	public static class Game implements IDispatcherGameCallback {
		public final List<UserInfoBean> logins = new ArrayList<UserInfoBean>();
		public final List<Boolean> initResults = new ArrayList<Boolean>();
		public int closed;
		/**
		 * orders is static, so order ids keep counting across Game instances in one run, e.g.
		 * "order1" and then "order2".
		 */
		static int orders;

		public void onLogin(UserInfoBean user) {
			logins.add(user);
		}

		public RoleBean onRoleInfo() {
			RoleBean role = new RoleBean();
			role.setGameOrderId("order" + (++orders));
			role.setGameZoneId("1");
			role.setGameZoneName("Zone 1");
			role.setRoleId("role1");
			role.setLevel("10");
			role.setExinfo("");
			return role;
		}

		public void onSwitchAccount() {
		}

		public void onCloseSdkWindow(boolean closed) {
			this.closed++;
		}

		public void exit() {
		}

		public void onInitSuccess(boolean success) {
			initResults.add(success);
		}
	}
}
