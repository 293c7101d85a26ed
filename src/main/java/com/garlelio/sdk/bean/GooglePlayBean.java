/*
 * Gson fills this type from the reply by field name. products stays null when the key is missing,
 * and each Product is an id, a display name, a numeric price and its currency.
 */
package com.garlelio.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Pay channel type 1 of the configUrl reply (read by Gson): the Google Play products.
 */
public class GooglePlayBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String method;
	private List<Product> products;

	public String getMethod() {
		return method;
	}

	public List<Product> getProducts() {
		return products;
	}

	public static class Product implements Serializable {
		private static final long serialVersionUID = 1L;
		private String productId;
		private String productName;
		/**
		 * The price is a double next to its currency code; it is 0 when the reply lacks it.
		 */
		private double price;
		private String currency;

		public String getProductId() {
			return productId;
		}

		public String getProductName() {
			return productName;
		}

		public double getPrice() {
			return price;
		}

		public String getCurrency() {
			return currency;
		}
	}
}
