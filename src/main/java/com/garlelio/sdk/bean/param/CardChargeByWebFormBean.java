package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form of client/order/cardWebCharge (a card or wallet paid on a web page).
 * sign = MD5(appId + userId + gameOrderId + appKey).
 */
public class CardChargeByWebFormBean {
	private int appId;
	private int userId;
	private String gameOrderId;
	private String gameZoneId;
	private String productId;
	private int source;
	private int channel;
	private int cardType;
	private String advChannel;
	private String deviceNo;
	private String device;
	private int network;
	private String model;
	private String operatorOs;
	private String roleId;
	private String level;
	private String version;
	private String clientDate;
	private String exinfo;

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

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setAdvChannel(String advChannel) {
		this.advChannel = advChannel;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setNetwork(int network) {
		this.network = network;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOperatorOs(String operatorOs) {
		this.operatorOs = operatorOs;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setClientDate(String clientDate) {
		this.clientDate = clientDate;
	}

	public void setExinfo(String exinfo) {
		this.exinfo = exinfo;
	}

	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("appId", appId);
		params.put("userId", userId);
		params.put("gameOrderId", gameOrderId);
		params.put("gameZoneId", gameZoneId);
		params.put("productId", productId);
		params.put("source", source);
		params.put("channel", channel);
		params.put("cardType", cardType);
		params.put("advChannel", advChannel);
		params.put("deviceNo", deviceNo);
		params.put("device", device);
		params.put("network", network);
		params.put("model", model);
		params.put("operatorOs", operatorOs);
		params.put("roleId", roleId);
		params.put("level", level);
		params.put("version", version);
		params.put("clientDate", clientDate);
		params.put("exinfo", exinfo);
		params.put("sign", CryptogramUtil.encryptMD5(String.valueOf(appId) + userId + gameOrderId + appKey));
		return params;
	}
}
