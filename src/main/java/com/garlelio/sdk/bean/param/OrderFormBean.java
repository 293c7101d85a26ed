/*
 * Builds every order request as one insertion-ordered map: the order fields, then the subclass's
 * fields through putFormFields, then the shared client fields, then the sign. Subclasses only
 * supply putFormFields. Callers set the fields, then call getParamMaps with the app key.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An order form: the game order, the form's own fields, the client fields and
 * sign = MD5(appId + userId + gameOrderId + appKey).
 */
public abstract class OrderFormBean extends ClientFormBean {
	private int appId;
	private int userId;
	private String gameOrderId;
	private String gameZoneId;
	private String productId;
	private int source;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSource(int source) {
		this.source = source;
	}

	/** Puts the fields only this form sends. */
	protected abstract void putFormFields(Map<String, Object> params);

	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("appId", appId);
		params.put("userId", userId);
		params.put("gameOrderId", gameOrderId);
		params.put("gameZoneId", gameZoneId);
		params.put("productId", productId);
		params.put("source", source);
		// If a subclass puts a key already used above, the LinkedHashMap keeps that key's first
		// position but replaces its value.
		putFormFields(params);
		putClientFields(params);
		// String.valueOf makes every + a string concatenation. With appId 12, userId 34,
		// gameOrderId g1 and appKey k the input is 1234g1k; without it, 12 + 34 would add to 46
		// and give 46g1k. A null gameOrderId joins as null.
		params.put("sign", CryptogramUtil.encryptMD5(String.valueOf(appId) + userId + gameOrderId + appKey));
		return params;
	}
}
