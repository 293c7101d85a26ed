package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * A row of the Google Play list: its text and product id.
 */
public class OfficialPayBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String payDetail;
	private String productId;

	public OfficialPayBean(String payDetail, String productId) {
		this.payDetail = payDetail;
		this.productId = productId;
	}

	public String getPayDetail() {
		return payDetail;
	}

	public String getProductId() {
		return productId;
	}
}
