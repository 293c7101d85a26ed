/*
 * Adds the store signature and its signed data to an order form. The order fields, client fields
 * and sign come from OrderFormBean.getParamMaps, which calls putFormFields.
 */
package com.garlelio.sdk.bean.param;

import java.util.Map;

/**
 * Form of client/order/officialPreCharge (the order before a Google Play purchase).
 */
public class OfficialChargeFormBean extends OrderFormBean {
	private String signature;
	private String signatureData;

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSignatureData(String signatureData) {
		this.signatureData = signatureData;
	}

	@Override
	protected void putFormFields(Map<String, Object> params) {
		params.put("signature", signature);
		params.put("signatureData", signatureData);
	}
}
