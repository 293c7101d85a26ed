/*
 * Handles charge result messages on the recharge channel selection page, branching first on what
 * and then on arg1. With arg1 18, it shows payment success or failure dialogs. With arg1 21,
 * success opens GGBuyByPlatformActivity with the platform item info and the game payment bean and
 * closes this page, while failure shows a not-enough-coins alert. Every message dismisses the
 * progress dialog first, and other what values toast arg2 as a string resource id.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;
import com.garlelio.sdk.util.WidgetUtil;
import com.garlelio.sdk.widget.AlertDialog;

/**
 * 选择充值渠道界面的充值结果消息处理器.
 */
final class SelectChargeResultHandler extends Handler {

	final SelectChargeTypeActivity activity;

    SelectChargeResultHandler(SelectChargeTypeActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg) {
		activity.dismissMPdDialog();
		switch (msg.what) {
			case 0: // 支付成功，提示是否直接返回游戏
                UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
				// With what 0 and an arg1 other than 18 or 21, the message only dismisses the
				// dialog.
				if (msg.arg1 == 18) {
                    if (userInfo.getUserType() == 0) {
                        WidgetUtil.showDialog("hint_order_success", "details_tourist_pay_success", "alert_button_now_go", "alert_button_return_game", 1, activity, activity.payParam);
                    } else {
                        WidgetUtil.showDialog("", "details_order_success", "alert_button_continue_pay", "alert_button_return_game", 0, activity, activity.payParam);
                    }
				}
				
				// The two arg1 checks are separate ifs, but arg1 holds a single value, so at most
				// one of them runs.
				if (msg.arg1 == 21) {	//平台币充值成功
				    Intent intent = new Intent(activity, GGBuyByPlatformActivity.class);
                    Bundle bundle = new Bundle();
                    // GGBuyByPlatformActivity receives the platform item info under "serverBean"
                    // and the payment bean under "gameBean".
                    bundle.putSerializable("serverBean", activity.platformCoinMsg); // 平台物品信息实体
                    bundle.putSerializable("gameBean", activity.payParam); // 游戏支付实体
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
				}
				break;
			case 1: // 支付失败
                // The alert is built from string resources looked up by name through ResourceUtil.
                if (msg.arg1 == 21) {
                    new AlertDialog(activity)
                            .builder()
                            .setTitle(activity.getString(ResourceUtil.getStringId(activity, "hint_pay_fail")))
                            .setMsg(activity.getString(ResourceUtil.getStringId(activity, "detail_platform_less")))
                            .setNegativeButton(activity.getString(ResourceUtil.getStringId(activity, "alert_button_cancel")), new NoOpClickListener(this))
                            .setPositiveButton(activity.getString(ResourceUtil.getStringId(activity, "alert_button_confirm")), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }

                            }).show();

                }
				
				// Because arg1 selects the branch here, the error code for the failure text is
				// read from arg2.
				if (msg.arg1 == 18) {
                    WidgetUtil.showDialog("hint_order_fail", StringUtil.getMsgByCode(msg.arg2), "alert_button_continue_pay", "alert_button_return_game", -1, activity, activity.payParam);
                }
				break;
			default:
				// Toast.makeText with an int reads arg2 as a string resource id.
				Toast.makeText(activity, msg.arg2, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
