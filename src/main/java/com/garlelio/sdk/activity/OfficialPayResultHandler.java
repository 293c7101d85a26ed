/*
 * Handles payment result messages for the portrait official payment page. Every message dismisses
 * the host's progress dialog first. Then what 0 shows a success dialog, 1 shows a failure dialog,
 * 3 stops there, and anything else shows a toast.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.StringUtil;
import com.garlelio.sdk.util.WidgetUtil;

/**
 * 竖版支付页面的支付结果消息处理.
 *
 */
final class OfficialPayResultHandler extends Handler {

    /** 宿主 {@link OfficialPayPortraitActivity}. */
    final OfficialPayPortraitActivity activity;

    /**
     * 创建一个 {@link OfficialPayResultHandler} 对象.
     *
     * @param activity 宿主 {@link OfficialPayPortraitActivity} 对象.
     */
    OfficialPayResultHandler(OfficialPayPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        activity.dismissMPdDialog();
        switch (msg.what) {
            case 3:
                break;
            case 0: // 支付成功
                // A user type of 0 picks the mode 1 dialog with the "now go" button. Any other
                // type falls through to the mode 0 "continue pay" dialog.
                if (TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserType() == 0) {
                    WidgetUtil.showDialog("hint_order_success", "details_tourist_pay_success", "alert_button_now_go", "alert_button_return_game", 1, activity, activity.payParam);
                    break;
                }
                WidgetUtil.showDialog("hint_order_success", "details_order_success", "alert_button_continue_pay", "alert_button_return_game", 0, activity, activity.payParam);
                break;
            case 1: // 支付失败
                // The failure text comes from the error code in arg1.
                WidgetUtil.showDialog("hint_order_fail", StringUtil.getMsgByCode(msg.arg1), "alert_button_continue_pay", "alert_button_return_game", -1, activity, activity.payParam);
                break;
            default: // 支付异常
                // arg2 must hold a string resource id, because the int overload of makeText looks
                // the text up as a resource.
                Toast.makeText(activity, msg.arg2, Toast.LENGTH_SHORT).show();
        }
    }
}
