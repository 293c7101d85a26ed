/*
 * Back button of the register page: closes the page, and reopens login when no user is logged in.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 注册页返回: 未登录时回到登录页.
 */
final class RegisterBackClickListener implements View.OnClickListener {

    final CGRegisterActivity activity;

    RegisterBackClickListener(CGRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // With no user info nobody is logged in, so login is reopened instead of leaving the game
        // without an account.
        if (TorveRiaSDK.getInstance().getUserManager().getUserInfo() == null) {
            TorveRiaSDK.getInstance().showLogin();
        }
        activity.finish();
    }
}
