/*
 * Builds the coin-balance query map on its own, without client fields. It puts appId, productId
 * and userId in that order, then a sign of the same three plus the app key.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query of client/order/platformCoin/platformRemain (the user's coins for a product).
 * sign = MD5(appId + productId + userId + appKey).
 */
public class QueryPlatformCoinForBean {
	private int appId;
	private String productId;
	private int userId;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("appId", appId);
		params.put("productId", productId);
		params.put("userId", userId);
		// The order differs from the OrderFormBean sign: appId 12, productId p, userId 34 and key
		// k give 12p34k. String.valueOf makes the first + concatenate instead of add.
		params.put("sign", CryptogramUtil.encryptMD5(String.valueOf(appId) + productId + userId + appKey));
		return params;
	}
}
