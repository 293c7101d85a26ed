package com.garlelio.sdk.adapter;

/**
 * Click on the second slot of a child row; handled like the first slot.
 */
final class ColumnTwoClickListener extends ColumnOneClickListener {

	ColumnTwoClickListener(ExpandableListAdapter adapter) {
		super(adapter);
	}
}
