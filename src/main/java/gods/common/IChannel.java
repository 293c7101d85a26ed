/*
 * Declares what a platform channel answers for the game: showing login and logging out, player
 * info, recharge and its completion, URL opening and the float button, local notifications keyed
 * by an int id, the back key, and identity strings for the channel, aid and logo.
 */
package gods.common;

/**
 * A platform channel: what GodsUnityPlayerNativeActivity forwards from Unity's calls.
 */
public interface IChannel {

	void ShowFloatButton(boolean isShow);

	void OpenUrl(String url);

	void ShowLoginWindow();

	void SendPlayerInfo(String userId, String userName, int level, int serverId, String serverName);

	void Recharge(String channelUserId, String userName, String orderId, String goodsName,
			int goodsId, int price, String callbackUrl, String requestOrderIdUrl);

	void RechargeComplete(String orderId, int goodsId);

	void Logout();

	String GetChannelId();

	String GetAid();

	String GetLogoSprite();

	boolean IsGoodsListInSdk();

	void HandleChannelButton();

	/** triggerTime in milliseconds since 1970. */
	void RegisterNotification(int id, long triggerTime, boolean repeat, String title, String content);

	void UnregisterNotification(int id);

	void OnKeyBack();
}
