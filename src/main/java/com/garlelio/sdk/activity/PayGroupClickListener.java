/*
 * Handles taps on a payment group header in the portrait payment page. At most one group stays
 * expanded; the host's selectedGroup tracks it, and -1 means none. When the tapped group has
 * payment type 1, it also opens the official payment page with the game payment bean and a custom
 * transition.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * 竖版支付页的 渠道选择 功能的事件监听器.
 */
final class PayGroupClickListener implements ExpandableListView.OnGroupClickListener {

    /** {@link PayPortraitActivity} Activity 对象. */
    final PayPortraitActivity activity;

    /**
     * 创建一个 {@link PayGroupClickListener} 对象.
     *
     * @param activity {@link PayPortraitActivity} Activity 对象.
     */
    PayGroupClickListener(PayPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(final ExpandableListView parent, final View v,
                                final int groupPosition,
                                final long id) {
        // No group is open, so the tapped one is expanded and selected.
        if (activity.selectedGroup == -1) {
            activity.channelList.expandGroup(groupPosition);
            activity.channelList.setSelectedGroup(groupPosition);
            activity.selectedGroup = groupPosition;
        } else if(activity.selectedGroup == groupPosition) {
            activity.channelList.collapseGroup(activity.selectedGroup);
            activity.selectedGroup = -1;
        } else {
            // Another group is open, so it is collapsed first. For example, with selectedGroup 2
            // and a tap on 0, group 2 collapses, group 0 expands and selectedGroup becomes 0.
            activity.channelList.collapseGroup(activity.selectedGroup);
            activity.channelList.expandGroup(groupPosition);
            activity.channelList.setSelectedGroup(groupPosition);
            activity.selectedGroup = groupPosition;
        }
        // The expand state is updated before this check, even though type 1 then leaves the page.
        if (activity.paymentList.get(groupPosition).getType() == 1) {
            Intent intent = new Intent(activity, OfficialPayPortraitActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("gameBean", activity.payParam); // 游戏支付实体
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
            // overridePendingTransition runs right after finish so the enter and exit animations
            // apply to this switch.
            activity.overridePendingTransition(ResourceUtil.getAnimId(activity, "anim_enter"), ResourceUtil.getAnimId(activity, "anim_exit"));
        }
        // Returning true tells ExpandableListView the click is handled, so its own expand toggle
        // does not also run.
        return true;
    }
}
