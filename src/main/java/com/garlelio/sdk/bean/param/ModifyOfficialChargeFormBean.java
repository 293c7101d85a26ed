package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form of client/order/officialPostCharge (the Google Play purchase to check and credit).
 * sign = MD5(transactionId + appKey).
 */
public class ModifyOfficialChargeFormBean {
	private String transactionId;
	private String receipt;
	private String signature;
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

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public void setSignature(String signature) {
		this.signature = signature;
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

	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("transactionId", transactionId);
		params.put("receipt", receipt);
		params.put("signature", signature);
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
		params.put("sign", CryptogramUtil.encryptMD5(transactionId + appKey));
		return params;
	}
}
