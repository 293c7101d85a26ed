package com.garlelio.sdk.adapter;

import android.view.View;

/**
 * Pay button of an official pay row: hands the row position to the adapter's callback.
 */
final class PayButtonClickListener implements View.OnClickListener {

	final OffcialPayFragentAdapter adapter;
	final int position;

	PayButtonClickListener(OffcialPayFragentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.callback.officialPay(position);
	}
}
