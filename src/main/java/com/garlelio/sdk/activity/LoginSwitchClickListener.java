/*
 * Switches account from the login progress page. It cancels the host's switch, opens the login
 * page that matches the screen direction and finishes the progress page.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 切换账号的事件监听器.
 */
final class LoginSwitchClickListener implements View.OnClickListener {

    final LoginProgressActivity activity;

    LoginSwitchClickListener(LoginProgressActivity activity) {
        this.activity = activity;
    }

    /**
     * 根据屏幕方向跳转到对应的登录页面.
     */
    @Override
    public final void onClick(final View view) {
        activity.cancleSwitch();
        // LANDSCAPE opens CGLoginActivity. Every other value opens the portrait login page.
        if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.LANDSCAPE) {
            activity.startActivity(new Intent(activity, CGLoginActivity.class));
        } else {
            activity.startActivity(new Intent(activity, CGLoginPortraitActivity.class));
        }
        // Finishing after startActivity keeps the progress page off the back stack.
        activity.finish();
    }
}
