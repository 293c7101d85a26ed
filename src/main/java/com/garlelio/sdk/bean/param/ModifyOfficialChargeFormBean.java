/*
 * Builds the request map that reports a finished store purchase. It puts the transaction id,
 * receipt and signature first, then the client fields, then a sign computed from the transaction
 * id and the app key.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form of client/order/officialPostCharge (the Google Play purchase to check and credit).
 * sign = MD5(transactionId + appKey).
 */
public class ModifyOfficialChargeFormBean extends ClientFormBean {
	private String transactionId;
	private String receipt;
	private String signature;

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("transactionId", transactionId);
		params.put("receipt", receipt);
		params.put("signature", signature);
		putClientFields(params);
		// Only transactionId enters this digest; receipt and signature are not part of it. An
		// unset transactionId joins as the text null, giving null followed by the appKey.
		params.put("sign", CryptogramUtil.encryptMD5(transactionId + appKey));
		return params;
	}
}
