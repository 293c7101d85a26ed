package com.garlelio.sdk.adapter;

/**
 * Click on the third slot of a child row; handled like the first slot.
 */
final class ColumnThreeClickListener extends ColumnOneClickListener {

	ColumnThreeClickListener(ExpandableListAdapter adapter) {
		super(adapter);
	}
}
