package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 竖版支付页的 后退按钮 的事件监听器.
 */
final class PayBackClickListener implements View.OnClickListener {

    /** {@link PayPortraitActivity} Activity 对象. */
    final PayPortraitActivity activity;

    /**
     * 创建一个 {@link PayBackClickListener} 对象.
     *
     * @param activity {@link PayPortraitActivity} Activity 对象.
     */
    PayBackClickListener(PayPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Back does exactly what the close button does: it finishes, notifies the game and shows
        // the game bar.
        activity.finish();
        TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
        TorveRiaSDK.getInstance().getGameBarManager().show();
    }
}
