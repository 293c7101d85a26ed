// Stand-in for the Google Play billing helper's Purchase: one bought in-app product, with the
// purchase JSON Google Play would sign (orderId, productId, developerPayload) and its signature.
package com.garlelio.sdk.util.iab;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

public class Purchase {
	private static final AtomicInteger orderSeq = new AtomicInteger();

	String orderId;
	String sku;
	String developerPayload;
	String originalJson;
	String signature;

	/** A new purchase of sku; the payload is what the app handed to launchPurchaseFlow. */
	public Purchase(String sku, String developerPayload) {
		this.orderId = "GPA.stub." + orderSeq.incrementAndGet();
		this.sku = sku;
		this.developerPayload = developerPayload;
		JsonObject json = new JsonObject();
		json.addProperty("orderId", orderId);
		json.addProperty("productId", sku);
		json.addProperty("developerPayload", developerPayload);
		originalJson = json.toString();
		signature = "stub-signature:" + orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public void setDeveloperPayload(String developerPayload) {
		this.developerPayload = developerPayload;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String toString() {
		return "PurchaseInfo:" + originalJson;
	}
}
