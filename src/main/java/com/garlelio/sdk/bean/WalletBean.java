/*
 * Holds one pay-channel entry of the config reply as fields filled by a JSON reader, and exposes
 * only its wallet list. Each wallet carries a code, a display name, a channel and a show-method
 * value.
 */
package com.garlelio.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Pay channel type 3 of the configUrl reply (read by Gson): the wallets.
 */
public class WalletBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String method;
	private List<Wallet> walletList;

	public List<Wallet> getWalletList() {
		return walletList;
	}

	/**
	 * Static, so it is built without an outer instance. Serializable because every list element is
	 * written when the outer bean is serialized.
	 */
	public static class Wallet implements Serializable {
		private static final long serialVersionUID = 1L;
		private String walletCode;
		private String walletName;
		private int channel;
		private int showMethod;

		public String getWalletCode() {
			return walletCode;
		}

		public String getWalletName() {
			return walletName;
		}

		public int getChannel() {
			return channel;
		}

		public int getShowMethod() {
			return showMethod;
		}
	}
}
