/*
 * Adapts the TorveRia SDK to IChannel for one Unity activity. The constructor registers this
 * object as the SDK's game listener and starts SDK init, so init and login results reach Unity as
 * messages. SendPlayerInfo fills the shared role. Recharge copies that role into each pay request,
 * and onRoleInfo hands it back to the SDK. Player info must therefore arrive before a recharge for
 * the pay to carry a zone, a role and a level. Local notifications are scheduled through
 * AlarmManager and posted by the nested receiver.
 */
package gods.qianqi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.api.callback.IDispatcherGameCallback;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import gods.common.IChannel;

/**
 * The Qianqi channel: Unity's calls go to the TorveRia SDK, and the SDK's results go back to the
 * Unity object "GodsSDK" (OnInit, OnLogin, OnLogout, OnPay, OnCloseWindow).
 */
public class Channel_Qianqi implements IChannel, IDispatcherGameCallback, IDispatcherCallback {

	public static final String UNITY_OBJECT = "GodsSDK";

	private QianqiActivity activity;

	/** The role Unity sent last (SendPlayerInfo); the SDK asks for it through onRoleInfo. */
	private RoleBean role = new RoleBean();

	public Channel_Qianqi(QianqiActivity activity) {
		this.activity = activity;
		// The game listener is added before initSDK, so this object is registered by the time init
		// reports. Integer.parseInt throws NumberFormatException if torveria_app_id is not a plain
		// integer, and construction then fails before init.
		TorveRiaSDK.addGameListener(this);
		TorveRiaSDK.getInstance().initSDK(setting("torveria_server_url"),
				Integer.parseInt(setting("torveria_app_id")), setting("torveria_app_key"), activity);
	}

	private String setting(String name) {
		// Looks up a string resource by its name through ResourceUtil, so the server URL, app id,
		// key and logo come from the app's resources.
		return activity.getString(ResourceUtil.getStringId(activity, name));
	}

	// IChannel
	// =============================================================
	@Override
	public void ShowFloatButton(boolean isShow) {
		if (isShow) {
			TorveRiaSDK.getInstance().showGameBar();
		} else {
			TorveRiaSDK.getInstance().closeGameBar();
		}
	}

	@Override
	public void OpenUrl(String url) {
		// The URL goes to whichever app handles ACTION_VIEW. If no app does, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void ShowLoginWindow() {
		TorveRiaSDK.getInstance().showLogin();
	}

	@Override
	public void SendPlayerInfo(String userId, String userName, int level, int serverId, String serverName) {
		// The int level and server id are stored as text, e.g. level 12 becomes "12". The user
		// name goes into the role's exinfo.
		role.setRoleId(userId);
		role.setLevel(String.valueOf(level));
		role.setGameZoneId(String.valueOf(serverId));
		role.setGameZoneName(serverName);
		role.setExinfo(userName);
		// bindZone() reads the role back through onRoleInfo, so the role id goes with the zone.
		TorveRiaSDK.getInstance().bindZone();
	}

	@Override
	public void Recharge(String channelUserId, String userName, String orderId, String goodsName,
			int goodsId, int price, String callbackUrl, String requestOrderIdUrl) {
		PayParamBean payParam = new PayParamBean();
		payParam.setGameOrderId(orderId);
		// Zone, role id and level come from the role saved by the last SendPlayerInfo, not from
		// this call's arguments. Before any SendPlayerInfo, they are whatever a new RoleBean
		// holds.
		payParam.setGameZoneId(role.getGameZoneId());
		payParam.setRoleId(role.getRoleId());
		payParam.setLevel(role.getLevel());
		payParam.setExInfo(userName);
		payParam.setProductId(String.valueOf(goodsId));
		payParam.setProductName(goodsName);
		payParam.setPrice(price);
		TorveRiaSDK.getInstance().startPay(payParam);
	}

	@Override
	public void RechargeComplete(String orderId, int goodsId) {
		// The order's status comes back through onFinished (operator 22).
		TorveRiaSDK.addSDKListener(this);
		TorveRiaSDK.getInstance().getOrderManager().getOrderStatu(orderId);
	}

	@Override
	public void Logout() {
		TorveRiaSDK sdk = TorveRiaSDK.getInstance();
		// Clears the SDK's user and game bar state before telling Unity, then reopens login, so
		// the next onLogin starts with no user.
		sdk.getUserManager().setUserInfoBean(null);
		sdk.getGameBarManager().setLogin(false);
		sdk.getGameBarManager().dismiss();
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLogout", "");
		sdk.showLogin();
	}

	@Override
	public String GetChannelId() {
		return DeviceUtil.getChannelID(activity);
	}

	@Override
	public String GetAid() {
		return setting("torveria_app_id");
	}

	@Override
	public String GetLogoSprite() {
		return setting("gods_logo_sprite");
	}

	@Override
	public boolean IsGoodsListInSdk() {
		// The game lists its goods itself and calls Recharge.
		return false;
	}

	@Override
	public void HandleChannelButton() {
		TorveRiaSDK.getInstance().showPayment();
	}

	@Override
	public void RegisterNotification(int id, long triggerTime, boolean repeat, String title, String content) {
		Intent intent = new Intent(activity, NotificationReceiver.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// A repeating notification fires at triggerTime and then every INTERVAL_DAY (24 hours);
		// otherwise it fires once. RTC_WAKEUP reads triggerTime as wall-clock time and wakes the
		// device.
		if (repeat) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY, pendingIntent(id, intent));
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent(id, intent));
		}
	}

	@Override
	public void UnregisterNotification(int id) {
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Cancel matches a PendingIntent with the same request code and an Intent for the same
		// receiver. Extras are not compared, so a bare Intent cancels what RegisterNotification
		// set with that id.
		alarmManager.cancel(pendingIntent(id, new Intent(activity, NotificationReceiver.class)));
	}

	/** The notification id is the request code, so the same id finds the alarm again. */
	private PendingIntent pendingIntent(int id, Intent intent) {
		// With FLAG_UPDATE_CURRENT, registering the same id again replaces the extras of the
		// earlier PendingIntent. Apps targeting Android 12 or later must give a mutability flag,
		// hence FLAG_IMMUTABLE.
		return PendingIntent.getBroadcast(activity, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public void OnKeyBack() {
		TorveRiaSDK.getInstance().logout();
	}

	// IDispatcherGameCallback
	// =============================================================
	@Override
	public void onInitSuccess(boolean success) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnInit", String.valueOf(success));
	}

	@Override
	public void onLogin(UserInfoBean userInfo) {
		// UnitySendMessage carries a single string, so the user fields travel as one JSON object,
		// e.g. {"userId":…,"userName":"alice",…}. Gson leaves out keys whose value is null.
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("userId", userInfo.getUserId());
		user.put("userName", userInfo.getUserName());
		user.put("userType", userInfo.getUserType());
		user.put("token", userInfo.getToken());
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLogin", new Gson().toJson(user));
	}

	@Override
	public RoleBean onRoleInfo() {
		// Every pay gets its own platform order id.
		role.setGameOrderId(String.valueOf(System.currentTimeMillis()));
		// The id is the current time in milliseconds as text. It is written into the same role
		// object that Recharge reads.
		return role;
	}

	@Override
	public void onSwitchAccount() {
		// Reuses Logout, so a switch also sends OnLogout to Unity and reopens the login screen.
		Logout();
	}

	@Override
	public void onCloseSdkWindow(boolean closed) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnCloseWindow", String.valueOf(closed));
	}

	@Override
	public void exit() {
		activity.finish();
	}

	// IDispatcherCallback (RechargeComplete's order status)
	// =============================================================
	@Override
	public void onFinished(int actionType, String response) {
		// Only action type 22, the order status that RechargeComplete asked for, is forwarded. Any
		// other action type reaching this listener is ignored, and success passes the server's
		// response text on unchanged.
		if (actionType == 22) {
			UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnPay", response);
		}
	}

	@Override
	public void onFault(int actionType, int faultType) {
		if (actionType == 22) {
			// faultType is used as a string resource id, so Unity's OnPay gets that resource's
			// text rather than the number.
			UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnPay", activity.getString(faultType));
		}
	}

	/** Posts a notification that RegisterNotification scheduled; a tap opens the game. */
	public static class NotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			// From API 26, a notification must name a channel. Creating the "gods" channel again
			// on each receive does not duplicate it; an existing channel with that id only has its
			// name updated.
			if (Build.VERSION.SDK_INT >= 26) {
				manager.createNotificationChannel(new NotificationChannel("gods",
						context.getString(ResourceUtil.getStringId(context, "gods_notification_channel")),
						NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, "gods");
			} else {
				builder = new Notification.Builder(context);
			}
			// The tap opens the app's launcher activity; the PendingIntent uses request code 0 for
			// every notification.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			builder.setSmallIcon(android.R.drawable.ic_dialog_info)
					.setContentTitle(intent.getStringExtra("title"))
					.setContentText(intent.getStringExtra("content"))
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
			// The id given to RegisterNotification becomes the notification id, so a later alarm
			// with the same id replaces the shown notification. A missing extra gives 0.
			manager.notify(intent.getIntExtra("id", 0), builder.build());
		}
	}
}
