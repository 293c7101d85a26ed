/*
 * Gson fills the fields by name from the init reply. The lists stay null when their keys are
 * missing. Each HandlerBtn carries one game bar button: its name, a normal icon and a red icon,
 * two URLs, and two int values that are 0 when absent.
 */
package com.garlelio.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The initSDK reply (read by Gson): billing key (encrypted), auto login flag, products and the
 * game bar's config buttons.
 */
public class InitConfigBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	/**
	 * Kept exactly as the reply sends it; this type does not decrypt it.
	 */
	private String verify;
	private boolean isLogin;
	private List<String> products;
	/**
	 * Null when the reply has no buttons, so callers must check before iterating.
	 */
	private List<HandlerBtn> handlerBtns;

	public String getVerify() {
		return verify;
	}

	public List<String> getProducts() {
		return products;
	}

	public List<HandlerBtn> getHandlerBtns() {
		return handlerBtns;
	}

	public static class HandlerBtn implements Serializable {
		private static final long serialVersionUID = 1L;
		private String btnName;
		private String btnNormalIcon;
		private String btnRedIcon;
		private String btnClientUrl;
		private String btnUrl;
		private int rotate;
		private int showRedSpots;

		public String getBtnName() {
			return btnName;
		}

		public String getBtnNormalIcon() {
			return btnNormalIcon;
		}

		public String getBtnRedIcon() {
			return btnRedIcon;
		}

		public String getBtnClientUrl() {
			return btnClientUrl;
		}

		public String getBtnUrl() {
			return btnUrl;
		}

		public int getRotate() {
			return rotate;
		}

		public int getShowRedSpots() {
			return showRedSpots;
		}
	}
}
