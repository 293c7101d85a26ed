/*
 * Handles both channel loading and payment results for the portrait payment page. Every message
 * first dismisses the host's progress dialog. Then what 3 reloads paymentList from the config
 * manager's channels and rebuilds the view, 0 and 1 show success or failure dialogs, and other
 * values toast arg2 as a string resource id.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.StringUtil;
import com.garlelio.sdk.util.WidgetUtil;

/**
 * 竖版支付页的支付结果消息处理器.
 */
final class PayResultHandler extends Handler {

    /** {@link PayPortraitActivity} Activity 对象. */
    final PayPortraitActivity activity;

    /**
     * 创建一个 {@link PayResultHandler} 对象.
     *
     * @param activity {@link PayPortraitActivity} Activity 对象.
     */
    PayResultHandler(PayPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        activity.dismissMPdDialog();
        switch (msg.what) {
            case 3: // 获取渠道
                // Clearing before addAll replaces the list instead of appending duplicates when
                // the message repeats. initView runs afterwards, so it sees the new list.
                activity.paymentList.clear();
                activity.paymentList.addAll(TorveRiaSDK.getInstance().getConfigManager().getChannels());
                activity.initView();
                break;
            case 0: // 支付成功，提示是否直接返回游戏
                // User type 0 stops after the mode 1 dialog. Others continue to the mode 0 dialog.
                if (TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserType() == 0) {
                    WidgetUtil.showDialog("hint_order_success", "details_tourist_pay_success", "alert_button_now_go", "alert_button_return_game", 1, activity, activity.payParam);
                    break;
                }
                WidgetUtil.showDialog("hint_order_success", "details_order_success", "alert_button_continue_pay", "alert_button_return_game", 0, activity, activity.payParam);
                break;
            case 1: // 支付失败
                // arg1 is the error code used to pick the failure text.
                WidgetUtil.showDialog("hint_order_fail", StringUtil.getMsgByCode(msg.arg1), "alert_button_continue_pay", "alert_button_return_game", -1, activity, activity.payParam);
                break;
            default:
                Toast.makeText(activity, msg.arg2, Toast.LENGTH_SHORT).show();
        }
    }
}
