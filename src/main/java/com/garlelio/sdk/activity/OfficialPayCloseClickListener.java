package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 竖版支付页的 关闭按钮 的事件监听器.
 *
 */
final class OfficialPayCloseClickListener implements View.OnClickListener {

    /** 宿主 {@link OfficialPayPortraitActivity}. */
    final OfficialPayPortraitActivity activity;

    /**
     * 创建一个 {@link OfficialPayCloseClickListener} 对象.
     *
     * @param activity 宿主 {@link OfficialPayPortraitActivity}
     */
    OfficialPayCloseClickListener(OfficialPayPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Closes the page and shows the game bar again. No close callback goes to the game.
        activity.finish();
        TorveRiaSDK.getInstance().getGameBarManager().show();
    }
}
