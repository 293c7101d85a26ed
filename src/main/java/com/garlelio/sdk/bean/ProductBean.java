/*
 * A card value filled by Gson. amount and gameCurrency are whole numbers and are 0 when the reply
 * lacks them.
 */
package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * A card value: amount in currency buys gameCurrency.
 */
public class ProductBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int amount;
	private String currency;
	private int gameCurrency;

	public int getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public int getGameCurrency() {
		return gameCurrency;
	}
}
