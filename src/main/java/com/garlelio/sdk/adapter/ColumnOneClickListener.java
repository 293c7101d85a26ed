package com.garlelio.sdk.adapter;

import android.view.View;

/**
 * Click on a slot of a child row (the first; ColumnTwo/ColumnThree for the others): the slot's
 * tag is {group, item index}.
 */
class ColumnOneClickListener implements View.OnClickListener {

	final ExpandableListAdapter adapter;

	ColumnOneClickListener(ExpandableListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int[] tag = (int[]) v.getTag();
		adapter.childClickListener.onChildClick(tag[0], tag[1]);
	}
}
