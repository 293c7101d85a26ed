package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 竖版点卡支付页的 切换支付渠道功能 的监听器.
 */
final class CardPayRouteClickListener implements View.OnClickListener {

    /** 宿主 {@link CardPayPortraitActivity}. */
    final CardPayPortraitActivity activity;

    /**
     * 创建一个 {@link CardPayRouteClickListener} 对象.
     *
     * @param activity 宿主 {@link CardPayPortraitActivity}
     */
    CardPayRouteClickListener(CardPayPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = null;
        // The target follows screen direction. PORTRAIT returns to the portrait payment page and
        // LANDSCAPE to the pay center.
        if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.PORTRAIT) {
            intent = new Intent(activity, PayPortraitActivity.class);
        } else if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.LANDSCAPE) {
            intent = new Intent(activity, CGPayCenterFragmentActivity.class);
        }
        activity.startActivity(intent);
        // Finishing after the start replaces this page instead of stacking the new one on top of
        // it.
        activity.finish();
    }
}
