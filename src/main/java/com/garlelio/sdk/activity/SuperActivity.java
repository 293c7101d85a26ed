package com.garlelio.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Base of the SDK pages that wait for the server behind a progress dialog.
 */
public class SuperActivity extends Activity {

	private ProgressDialog mPdDialog;

	public void showMPdDialog() {
		if (mPdDialog == null) {
			mPdDialog = new ProgressDialog(this);
			mPdDialog.setCancelable(false);
		}
		if (!mPdDialog.isShowing()) {
			mPdDialog.show();
		}
	}

	public void dismissMPdDialog() {
		if (mPdDialog != null && mPdDialog.isShowing()) {
			mPdDialog.dismiss();
		}
	}
}
