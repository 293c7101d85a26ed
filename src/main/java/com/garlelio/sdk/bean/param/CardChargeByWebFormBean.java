package com.garlelio.sdk.bean.param;

import java.util.Map;

/**
 * Form of client/order/cardWebCharge (a card or wallet paid on the channel's web page).
 */
public class CardChargeByWebFormBean extends OrderFormBean {
	private int channel;
	private int cardType;
	private String exinfo;

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setExinfo(String exinfo) {
		this.exinfo = exinfo;
	}

	@Override
	protected void putFormFields(Map<String, Object> params) {
		params.put("channel", channel);
		params.put("cardType", cardType);
		params.put("exinfo", exinfo);
	}
}
