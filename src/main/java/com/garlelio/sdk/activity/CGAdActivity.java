/*
 * Shows an ad page in a full-window WebView with a close button that finishes the activity and
 * returns to whatever ran before it. adUrl supplies the page address, so a subclass changes which
 * ad is shown without touching the layout or the button.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 暂停广告页 (AdInfo 的 pauseUrl); the button goes back to the game.
 */
public class CGAdActivity extends Activity {

	/** The page this ad shows. */
	String adUrl() {
		return TorveRiaSDK.getInstance().getConfigManager().getAdInfo().getPauseUrl();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "cg_web_activity"));

		WebView webView = (WebView) findViewById(ResourceUtil.getId(this, "cg_web_view"));
		// adUrl is read once, when the page is created, so a new URL in the config only shows the
		// next time this page opens.
		webView.loadUrl(adUrl());
		findViewById(ResourceUtil.getId(this, "cg_web_close_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
