/*
 * Handles the pay button on the platform-coin purchase page. If the host's platformCoinMsg has
 * code 200, it shows the progress dialog and submits a platform-coin order for the current user.
 * Any other code sends the game payment bean to CGPlatformPayFragmentActivity and closes this
 * page.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;

/**
 * 平台币支付的支付事件监听器.
 */
final class GGBuyPayClickListener implements View.OnClickListener {

    final GGBuyByPlatformActivity activity;

    /**
     * 创建一个 {@link GGBuyPayClickListener} 对象.
     *
     * @param activity 宿主 {@link GGBuyByPlatformActivity}
     */
    GGBuyPayClickListener(GGBuyByPlatformActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Only code 200 submits an order. Every other code goes to the platform pay page instead.
        if (activity.platformCoinMsg.getCode() == 200) {
            activity.showMPdDialog();
            UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
            // The arguments are the user id, the payment bean, the product coin amount, the
            // product id, and then the fixed values 10 and -1.
            TorveRiaSDK.getInstance().getOrderManager().platformCoinPay(userInfo.getUserId(),
                                                                           activity.payParam, // 游戏支付实体
                                                                           activity.platformCoinMsg.getProductCoin(), activity.payParam.getProductId(), 10, -1);
        } else {
            // The bean travels under the key "gameBean", and finish() removes this page so that
            // going back does not return here.
            Intent intent = new Intent(activity, CGPlatformPayFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("gameBean", activity.payParam);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
