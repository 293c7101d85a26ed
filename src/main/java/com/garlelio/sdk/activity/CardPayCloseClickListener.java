package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 竖版点卡支付页的 关闭按钮 的事件监听器.
 */
final class CardPayCloseClickListener implements View.OnClickListener {

    /** 宿主 {@link CardPayPortraitActivity}. */
    final CardPayPortraitActivity activity;

    /**
     * 创建一个 {@link CardPayCloseClickListener} 对象.
     *
     * @param activity 宿主 {@link CardPayPortraitActivity}
     */
    CardPayCloseClickListener(CardPayPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Closes the page and shows the game bar again. Unlike PayCloseClickListener, it does not
        // call onCloseSdkWindow.
        activity.finish();
        TorveRiaSDK.getInstance().getGameBarManager().show();
    }
}
