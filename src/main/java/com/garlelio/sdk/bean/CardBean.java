package com.garlelio.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Pay channel type 2 of the configUrl reply (read by Gson): the card values and the cards.
 */
public class CardBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String method;
	private String title;
	private List<ProductBean> items;
	private List<Card> cardItems;

	public String getTitle() {
		return title;
	}

	public List<ProductBean> getItems() {
		return items;
	}

	public List<Card> getCardItems() {
		return cardItems;
	}

	/**
	 * A card operator; showMethod 0 pays on a web page, any other value by serial and PIN.
	 */
	public static class Card implements Serializable {
		private static final long serialVersionUID = 1L;
		private String cardCode;
		private String cardName;
		private int channel;
		private int showMethod;

		public String getCardCode() {
			return cardCode;
		}

		public String getCardName() {
			return cardName;
		}

		public int getChannel() {
			return channel;
		}

		public int getShowMethod() {
			return showMethod;
		}
	}
}
