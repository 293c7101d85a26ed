package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * The platformRemain reply: the product's cost and the user's coins.
 */
public class PlatformCoinMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String money;
	private String remain;
	private String productCoin;

	public int getCode() {
		return code;
	}

	public String getMoney() {
		return money;
	}

	public String getRemain() {
		return remain;
	}

	public String getProductCoin() {
		return productCoin;
	}
}
