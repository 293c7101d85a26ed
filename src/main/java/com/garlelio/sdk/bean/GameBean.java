package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * The game's server address, app id and app key given to initSDK.
 */
public class GameBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private int appId;
	private String appKey;
	private String extra;

	public GameBean(String url, int appId, String appKey, String extra) {
		this.url = url;
		this.appId = appId;
		this.appKey = appKey;
		this.extra = extra;
	}

	public String getUrl() {
		return url;
	}

	public int getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
}
