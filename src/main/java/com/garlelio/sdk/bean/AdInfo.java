/*
 * Holds the ad page settings: a login page URL, a pause page URL, a flag for each saying whether
 * it exists, and a flag for whether ads show at all. A new object has null URLs and every flag
 * false.
 */
package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * Ad pages of the init reply's "messages": the login and pause pages and whether they show.
 */
public class AdInfo implements Serializable {
	/**
	 * Kept at 1 so serialized objects stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String loginUrl;
	private String pauseUrl;
	private boolean hasLogin;
	private boolean hasPause;
	private boolean show;

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getPauseUrl() {
		return pauseUrl;
	}

	public void setPauseUrl(String pauseUrl) {
		this.pauseUrl = pauseUrl;
	}

	public boolean isHasLogin() {
		return hasLogin;
	}

	public void setHasLogin(boolean hasLogin) {
		this.hasLogin = hasLogin;
	}

	public boolean isHasPause() {
		return hasPause;
	}

	public void setHasPause(boolean hasPause) {
		this.hasPause = hasPause;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
