package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 竖版支付界面 的切换支付方式按钮 的事件监听器.
 */
final class OfficialPayRouteClickListener implements View.OnClickListener {

    /** 宿主 {@link OfficialPayPortraitActivity}. */
    final OfficialPayPortraitActivity activity;

    /**
     * 创建一个 {@link OfficialPayRouteClickListener} 对象.
     *
     * @param activity 宿主 {@link OfficialPayPortraitActivity}
     */
    OfficialPayRouteClickListener(OfficialPayPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // PORTRAIT returns to the portrait payment page with the back animation. LANDSCAPE
        // opens the pay center with no custom animation. Other values do nothing.
        if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.PORTRAIT) {
            Intent intent = new Intent(activity, PayPortraitActivity.class);
            activity.startActivity(intent);
            activity.finish();
            // This is called right after finish so that it applies to this close transition.
            activity.overridePendingTransition(ResourceUtil.getAnimId(activity, "back_enter"),
                                               ResourceUtil.getAnimId(activity, "back_exit"));
        } else if (TorveRiaSDK.getInstance().getDrection() == TorveRiaSDK.LANDSCAPE) {
            Intent intent = new Intent(activity, CGPayCenterFragmentActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
