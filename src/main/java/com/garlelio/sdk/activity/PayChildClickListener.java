/*
 * Handles taps on a channel row in the portrait payment page's expandable list. The group's
 * payment type picks the path. Type 1 does nothing here. Type 2 reads a CardBean.Card and opens
 * either the web payment page or the card entry page. Type 3 reads a WalletBean.Wallet and opens
 * the web page only when its show method is 0. Any other type shows a toast. A page that opens
 * gets the channel id, the numeric type and the game payment bean under "gameBean", and this page
 * then finishes.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garlelio.sdk.adapter.ExpandableListAdapter;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.WalletBean;

/**
 * 竖版支付页的 选中渠道 功能的监听器.
 */
final class PayChildClickListener implements ExpandableListAdapter.OnChildClickListener {

    /** {@link PayPortraitActivity} Activity 对象. */
    final PayPortraitActivity activity;

    /**
     * 创建一个 {@link PayChildClickListener} 对象.
     *
     * @param activity {@link PayPortraitActivity} Activity 对象.
     */
    PayChildClickListener(PayPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChildClick(final int groupPosition, final int childPosition) {
        // Type 1 groups are opened by PayGroupClickListener, which starts the official payment
        // page, so a child tap does nothing.
        if (activity.paymentList.get(groupPosition).getType() == 1) {
            return;
        } else if (activity.paymentList.get(groupPosition).getType() == 2) {
            // The cast relies on type 2 groups holding CardBean.Card children in channelAdapter.
            CardBean.Card card = (CardBean.Card)activity.channelAdapter.getChild(groupPosition, childPosition);
            // The card code must be a decimal integer string: "12" gives 12, and anything else
            // throws NumberFormatException before any page opens.
            int type = Integer.parseInt(card.getCardCode());
            final int channelId = card.getChannel();
            final int showMethod = card.getShowMethod();
            String cardCode = card.getCardCode();
            // Show method 0 goes to CGPayWebActivity. Every other value opens the card form, which
            // also receives the raw code string under "mCardCode".
            if (showMethod == 0) { // web
                Intent intent = new Intent(activity, CGPayWebActivity.class);
                intent.putExtra("mChannel", channelId);
                intent.putExtra("mCardType", type);
                Bundle bundle = new Bundle();
                bundle.putSerializable("gameBean", activity.payParam);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
            } else { // card
                Intent intent = new Intent(activity, CardPayPortraitActivity.class);
                intent.putExtra("mChannel", channelId);
                intent.putExtra("mCardType", type);
                intent.putExtra("mCardCode", cardCode);
                Bundle bundle = new Bundle();
                bundle.putSerializable("gameBean", activity.payParam); // 游戏支付实体
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
            }
        } else if (activity.paymentList.get(groupPosition).getType() == 3) {
            // Type 3 groups must hold WalletBean.Wallet children, and the wallet code is parsed as
            // a decimal integer in the same way as card codes.
            WalletBean.Wallet wallet = (WalletBean.Wallet)activity.channelAdapter.getChild(groupPosition, childPosition);
            int type = Integer.parseInt(wallet.getWalletCode());
            final int channelId = wallet.getChannel();
            final int showMethod = wallet.getShowMethod();
            // A wallet whose show method is not 0 opens nothing, and this page stays open.
            if (showMethod == 0) { // web
                Intent intent = new Intent();
                intent.setClass(activity, CGPayWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("gameBean", activity.payParam); // 游戏支付实体
                intent.putExtras(bundle);
                intent.putExtra("mChannel", channelId);
                intent.putExtra("mCardType", type);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            // The toast text is a literal string, not a resource.
            Toast.makeText(activity, "unknow pay type", Toast.LENGTH_SHORT).show();
        }
    }
}
