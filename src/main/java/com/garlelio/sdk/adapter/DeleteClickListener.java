/*
 * Deletes the stored user behind one row of the login dropdown, then reports the row to the
 * adapter's popup callback with action code 1; a plain selection uses code 0.
 */
package com.garlelio.sdk.adapter;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;

/**
 * 从本机删除下拉列表中的用户, 再由页面刷新列表.
 */
final class DeleteClickListener implements View.OnClickListener {

    final LoginAdapter adapter;
    final int position;

    DeleteClickListener(LoginAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The user is looked up by the position captured when the row was built, so that position
        // must still index the adapter's list.
        UserInfoBean user = (UserInfoBean) adapter.getItem(position);
        TorveRiaSDK.getInstance().getDbManager().deleteUser(user.getUserId(), user.getAppId());
        adapter.popWindowCallback.selectItem(1, position);
    }
}
