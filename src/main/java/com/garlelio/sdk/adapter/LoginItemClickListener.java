/*
 * Reports a tap on a dropdown row to the adapter's popup callback as action code 0 with the row's
 * position; deletion uses code 1.
 */
package com.garlelio.sdk.adapter;

import android.view.View;

/**
 * 选中下拉列表中的用户.
 */
final class LoginItemClickListener implements View.OnClickListener {

    final LoginAdapter adapter;
    final int position;

    LoginItemClickListener(LoginAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.popWindowCallback.selectItem(0, position);
    }
}
