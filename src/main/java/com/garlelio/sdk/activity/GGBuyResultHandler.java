/*
 * Turns platform-coin payment result messages into dialogs or toasts for GGBuyByPlatformActivity.
 * Each message first dismisses the host's progress dialog. Then what 4 shows the not-enough-coins
 * dialog with mode 2, 0 shows a success dialog, 1 shows a failure dialog, and any other value
 * shows a toast.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.StringUtil;
import com.garlelio.sdk.util.WidgetUtil;

/**
 * 平台币支付的结果消息处理器
 *
 */
final class GGBuyResultHandler extends Handler {

    /** 宿主 {@link GGBuyByPlatformActivity}. */
    final GGBuyByPlatformActivity activity;

    /**
     * 创建一个 {@link GGBuyResultHandler} 对象.
     *
     * @param activity 宿主 {@link GGBuyByPlatformActivity}
     */
    GGBuyResultHandler(GGBuyByPlatformActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        activity.dismissMPdDialog();
        switch (msg.what) {
            case 4: // 平台币不足
                WidgetUtil.showDialog("hint_order_fail", "detail_platform_less", "alert_button_rightnow", "alert_button_return_game", 2, activity, activity.payParam);
                break;
            case 0: // 支付成功，提示是否直接返回游戏
                // User type 0 shows the mode 1 dialog and leaves the switch. Other types reach the
                // mode 0 dialog below.
                if (TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserType() == 0) {
                    WidgetUtil.showDialog("hint_order_success", "details_tourist_pay_success", "alert_button_now_go", "alert_button_return_game", 1, activity, activity.payParam);
                    break;
                }
                WidgetUtil.showDialog("hint_order_success", "details_order_success", "alert_button_continue_pay", "alert_button_return_game", 0, activity, activity.payParam);
                break;
            case 1: // 支付失败
                // arg1 carries the error code, which StringUtil turns into the message key for the
                // dialog body.
                WidgetUtil.showDialog("hint_order_fail", StringUtil.getMsgByCode(msg.arg1), "alert_button_continue_pay", "alert_button_return_game", -1, activity, activity.payParam);
                break;
            default:
                // The int overload of Toast.makeText treats arg2 as a string resource id, so a
                // message without a valid id there fails here.
                Toast.makeText(activity, msg.arg2, Toast.LENGTH_SHORT).show();
        }
    }
}
