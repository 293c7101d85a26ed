package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 竖版支付页的 关闭按钮 的事件监听器.
 */
final class PayCloseClickListener implements View.OnClickListener {

    /** {@link PayPortraitActivity} Activity 对象. */
    final PayPortraitActivity activity;

    /**
     * 创建一个 {@link PayCloseClickListener} 对象.
     *
     * @param activity {@link PayPortraitActivity} Activity 对象.
     */
    PayCloseClickListener(PayPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
        // Unlike the card and official close buttons, this also tells the game that the SDK window
        // closed.
        TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
        TorveRiaSDK.getInstance().getGameBarManager().show();
    }
}
