/*
 * Drives the login progress page with a small message protocol. What 0, 1 and 2 set the host's
 * loginSucceeded and loginFailed flags, and any other value advances the host's position; each
 * then posts -1 on the host's mHandler. What -1 reads those flags. On success it finishes the
 * page, calls the game's onLogin, shows the game bar and maybe opens the ad page; on failure it
 * reopens the login page. State is shared only through the activity's fields, so the flags must be
 * set before -1 is posted.
 */
package com.garlelio.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Date;

/**
 * 登录处理器.
 */
final class LoginResultHandler extends Handler{

    /**
     * Host page whose flags, handler and position this class reads and writes.
     */
    final LoginProgressActivity activity;

    LoginResultHandler(LoginProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                // If login is not done or back was pressed, -1 only marks the game bar as logged
                // out and leaves the flags untouched.
                if (!activity.loginDone || activity.backPressed) {
                    TorveRiaSDK.getInstance().getGameBarManager().setLogin(false);
                    break;
                }
                // loginSucceeded is set by what 0, the success path.
                if (activity.loginSucceeded) {
                    //关闭
                    activity.finish();
                    // 回调登录接口
                    UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
                    // The game receives the logged-in user before the success view and the game
                    // bar are shown.
                    TorveRiaSDK.gameCallbacks.onLogin(userInfo);
                    AdInfo adInfo = TorveRiaSDK.getInstance().getConfigManager().getAdInfo();

                    TorveRiaSDK.getInstance().getLoginSuccessView().show();
                    TorveRiaSDK.getInstance().getGameBarManager().setLogin(true);
                    TorveRiaSDK.getInstance().getGameBarManager().show();

                    SharedPreferences spf = activity.getSharedPreferences("footbalth_account", Context.MODE_PRIVATE);
                    String isTodayOld = spf.getString("isToday", "");
                    // The ad is marked to show only when the stored "isToday" value differs from
                    // today's yyyy-MM-dd date joined with the user id. A missing key reads as an
                    // empty string, so it always differs.
                    String isTodayNew = DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd") + userInfo.getUserId();
                    if (adInfo != null && !isTodayOld.equals(isTodayNew)) {
                        adInfo.setShow(true);
                    }else if (adInfo != null) {
                        adInfo.setShow(false);
                    }
                    // The pause page opens only when adInfo exists, its hasLogin flag is set and
                    // the show flag decided above is true.
                    if (adInfo != null && adInfo.isHasLogin() && adInfo.isShow()) { // 等待广告页面
                        activity.startActivity(new Intent(activity, CGLoginPauseActivity.class));
                    }
                }
                // loginFailed is set by the failure cases. It reopens the login page and closes
                // this one.
                if (activity.loginFailed) {
                    TorveRiaSDK.getInstance().getGameBarManager().setLogin(false);
                    TorveRiaSDK.getInstance().showLogin();
                    activity.finish();
                }
                break;
            case 0:
                // On success the success flag is set and the failure flag cleared before -1 acts on
                // them.
                activity.loginSucceeded = true;
                activity.loginFailed = false;
                // Posting -1 lets the shared branch above act on the flags just set.
                activity.mHandler.sendEmptyMessage(-1);
                break;
            case 1: // 登录失败
                activity.loginSucceeded = false;
                activity.loginFailed = true;
                activity.mHandler.sendEmptyMessage(-1);
                int errorTextId = ResourceUtil.getStringId(activity, "error_102_account_password_error");
                // Only error 102 keeps the account/password message. Any other arg1 shows the
                // unknown-error text.
                if (msg.arg1 != 102) {
                    errorTextId = ResourceUtil.getStringId(activity, "error_000_unknown_error");
                }
                Toast.makeText(activity, errorTextId, Toast.LENGTH_SHORT).show();
                break;
            case 2: // 登录异常
                activity.loginSucceeded = false;
                activity.loginFailed = true;
                // In this case arg1 is a string resource id for the toast, unlike case 1, where it
                // is an error code.
                Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
                activity.mHandler.sendEmptyMessage(-1);
                break;
            default :
                // Other what values advance the host's position and re-enter -1 without changing
                // the flags, so -1 acts on whatever flags were set before.
                activity.incrementCurrentPosition();
                activity.mHandler.sendEmptyMessage(-1);
                break;
        }
    }
}
