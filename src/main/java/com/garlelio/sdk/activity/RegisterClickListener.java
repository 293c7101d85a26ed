/*
 * Reads the trimmed fields of the register page and either sets an email on the current account or
 * registers a new one. Each request shows the progress dialog first. Input errors show a toast and
 * send nothing.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

/**
 * 注册按钮. A logged-in account that enters only an email sets that email (op 7); otherwise the
 * fields are checked and a new account is registered (op 0).
 */
final class RegisterClickListener implements View.OnClickListener {

    final CGRegisterActivity activity;

    RegisterClickListener(CGRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String userName = activity.usernameField.getText().toString().trim();
        String password = activity.passwordField.getText().toString().trim();
        String passwordAgain = activity.passwordAgainField.getText().toString().trim();
        UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();

        if (userInfo != null && userInfo.getUserType() == 1 && password.equals("")
                && StringUtil.emailFormat(userName)) {
            activity.showMPdDialog();
            TorveRiaSDK.getInstance().getUserManager().setEmail(userName);
            return;
        }
        String error = null;
        // Only the first failed check is shown. For example, name "abc" with password "12345"
        // reports a too-short password even if the repeat differs.
        if (userName.equals("")) {
            error = "cg_register_name_empty";
        } else if (password.length() < 6) {
            error = "cg_register_password_short";
        } else if (!password.equals(passwordAgain)) {
            error = "cg_register_password_differ";
        }
        if (error != null) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, error), Toast.LENGTH_SHORT).show();
        } else {
            // The reply arrives through the SDK listener, and the register page's handler closes
            // the dialog.
            activity.showMPdDialog();
            TorveRiaSDK.getInstance().getUserManager().register(userName, password);
        }
    }
}
