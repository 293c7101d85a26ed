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

	public void setCode(int code) {
		this.code = code;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public String getProductCoin() {
		return productCoin;
	}

	public void setProductCoin(String productCoin) {
		this.productCoin = productCoin;
	}
}
