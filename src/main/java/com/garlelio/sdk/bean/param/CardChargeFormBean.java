/*
 * Supplies the serial, PIN, channel, card type and extra info for a card charge.
 * OrderFormBean.getParamMaps calls putFormFields between the order fields and the client fields,
 * then adds the sign.
 */
package com.garlelio.sdk.bean.param;

import java.util.Map;

/**
 * Form of client/order/cardCharge (a card paid by serial and PIN).
 */
public class CardChargeFormBean extends OrderFormBean {
	private String serialNo;
	private String pin;
	private int channel;
	private int cardType;
	private String exinfo;

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setPin(String pin) {
		this.pin = pin;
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
		// The PIN goes out as an ordinary form field and is not part of the sign, which covers
		// only appId, userId, gameOrderId and the key.
		params.put("serialNo", serialNo);
		params.put("pin", pin);
		params.put("channel", channel);
		params.put("cardType", cardType);
		params.put("exinfo", exinfo);
	}
}
