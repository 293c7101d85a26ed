package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 竖版点卡支付页的 确认提交 功能的监听器.
 */
final class CardPaySubmitClickListener implements View.OnClickListener {

    /** 宿主 {@link CardPayPortraitActivity}. */
    final CardPayPortraitActivity activity;

    /**
     * 创建一个 {@link CardPaySubmitClickListener} 对象.
     *
     * @param activity 宿主 {@link CardPayPortraitActivity}
     */
    CardPaySubmitClickListener(CardPayPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String serialNumber = activity.serialEdit.getText().toString().trim();
        String pinNumber = activity.pinEdit.getText().toString().trim();

        // An empty serial and an empty PIN show the same error text. Network state is checked only
        // after both fields are filled.
        if (serialNumber.equals("")) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_205_card_serial_pin_error"), Toast.LENGTH_SHORT).show();
        } else if (pinNumber.equals("")) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_205_card_serial_pin_error"), Toast.LENGTH_SHORT).show();
        } else if (!NetWorkUtil.isNetworkConnect(activity)) {
            Toast.makeText(activity,
                           ResourceUtil.getStringId(activity, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
        } else {
            UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
            // The order is sent only when game callbacks exist, because the role info comes from
            // them. The progress dialog stays up until the result handler dismisses it.
            if (TorveRiaSDK.gameCallbacks != null) {
                activity.showMPdDialog();
                TorveRiaSDK.getInstance().getOrderManager().cardPay(userInfo.getUserId(), TorveRiaSDK.gameCallbacks.onRoleInfo(),
                                                                       serialNumber, pinNumber, activity.channel,
                                                                       activity.cardType, "");
            }
        }
    }
}
