/*
 * Wraps an Android Dialog built from the view_alert_dialog layout in a chained builder. The
 * constructor only keeps the context; builder() creates the dialog and finds its views; the
 * setters fill in those views and reveal them; show() displays the dialog. builder() must run
 * before any setter, show() or dismiss(), because those all use the fields it assigns.
 */
package com.garlelio.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * The SDK's dialog: a title, a message and two buttons (layout view_alert_dialog). Only what is
 * set shows; each button runs its listener and then dismisses the dialog.
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView titleView;
	private TextView msgView;
	private Button negativeButton;
	private Button positiveButton;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Each call creates a new Dialog, so calling it again replaces the dialog and views that later
	 * calls act on. Views are found by resource name through ResourceUtil, so the layout must
	 * define alert_title, alert_msg, alert_btn_neg and alert_btn_pos.
	 */
	public AlertDialog builder() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ResourceUtil.getLayoutId(context, "view_alert_dialog"));
		titleView = (TextView) dialog.findViewById(ResourceUtil.getId(context, "alert_title"));
		msgView = (TextView) dialog.findViewById(ResourceUtil.getId(context, "alert_msg"));
		negativeButton = (Button) dialog.findViewById(ResourceUtil.getId(context, "alert_btn_neg"));
		positiveButton = (Button) dialog.findViewById(ResourceUtil.getId(context, "alert_btn_pos"));
		return this;
	}

	public AlertDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		msgView.setText(msg);
		msgView.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(negativeButton, text, listener);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(positiveButton, text, listener);
		return this;
	}

	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// The listener is wrapped rather than set directly, so the dismiss follows it. A null
		// listener gives a button that only closes the dialog. Calling the setter again replaces
		// the wrapper.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public AlertDialog show() {
		dialog.show();
		return this;
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
