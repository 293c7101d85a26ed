package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

/**
 * 注册 / 设置邮箱结果处理器.
 * what 0: arg1 0 registered by name, 1 registered by email, 2 email set.
 * what 1: arg1 3 name taken, 4 other failure. what 2: arg1 is a string resource id.
 */
final class RegisterHandler extends Handler {

    final CGRegisterActivity activity;

    RegisterHandler(CGRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A finished register page stays the SDK listener; later replies (e.g. bindZone) aren't its own.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissMPdDialog();
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, ResourceUtil.getStringId(activity,
                        msg.arg1 == 2 ? "cg_email_set_success" : "cg_register_success"), Toast.LENGTH_SHORT).show();
                activity.finish();
                if (msg.arg1 != 2) {
                    TorveRiaSDK.gameCallbacks.onLogin(TorveRiaSDK.getInstance().getUserManager().getUserInfo());
                    TorveRiaSDK.getInstance().getLoginSuccessView().show();
                }
                TorveRiaSDK.getInstance().getGameBarManager().show();
                break;
            case 1:
                String error = msg.arg1 == 3 ? StringUtil.getMsgByCode(101) : "error_000_unknown_error";
                Toast.makeText(activity, ResourceUtil.getStringId(activity, error), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
