package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * One pay channel of the pay center: its name and type (1 Google Play, 2 card, 3 wallet).
 */
public class PaymentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String method;
	private int type;

	public PaymentBean(String method, int type) {
		this.method = method;
		this.type = type;
	}

	public String getMethod() {
		return method;
	}

	public int getType() {
		return type;
	}
}
