package com.garlelio.sdk.adapter;

import android.view.View;

/**
 * Click on the first slot of a child row: the slot's tag is {group, item index}.
 */
final class GroupClickListener implements View.OnClickListener {

	final ExpandableListAdapter adapter;

	GroupClickListener(ExpandableListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int[] tag = (int[]) v.getTag();
		adapter.childClickListener.onChildClick(tag[0], tag[1]);
	}
}
