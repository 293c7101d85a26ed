/*
 * Shows or hides the text of both password fields on the register page, following the checkbox
 * state at each click.
 */
package com.garlelio.sdk.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.CheckBox;

/**
 * 勾选时显示两个密码框的明文, 否则隐藏.
 */
final class PasswordToggleListener implements View.OnClickListener {

    final CGRegisterActivity activity;
    final CheckBox checkBox;

    PasswordToggleListener(CGRegisterActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        // A checked box shows plain text and an unchecked box masks it. Both fields get the same
        // method so they always match.
        TransformationMethod method = checkBox.isChecked()
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance();
        activity.passwordField.setTransformationMethod(method);
        activity.passwordAgainField.setTransformationMethod(method);
    }
}
