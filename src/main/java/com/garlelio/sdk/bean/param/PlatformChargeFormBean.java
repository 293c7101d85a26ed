/*
 * Supplies the coin amount, channel, card type and extra info for a platform-coin deduction.
 * OrderFormBean.getParamMaps places them after the order fields and before the client fields and
 * sign.
 */
package com.garlelio.sdk.bean.param;

import java.util.Map;

/**
 * Form of client/order/platformCoin/deduct (a product paid with platform coins).
 */
public class PlatformChargeFormBean extends OrderFormBean {
	/**
	 * Held as a string and sent unchanged; nothing here parses or checks the amount.
	 */
	private String platformCoin;
	private int channel;
	private int cardType;
	private String exinfo;

	public void setPlatformCoin(String platformCoin) {
		this.platformCoin = platformCoin;
	}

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
		params.put("platformCoin", platformCoin);
		params.put("channel", channel);
		params.put("cardType", cardType);
		params.put("exinfo", exinfo);
	}
}
