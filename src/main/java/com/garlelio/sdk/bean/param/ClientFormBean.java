/*
 * Collects the device, network, role and client-time fields that subclasses add to their request
 * maps. The setters only store values, and putClientFields copies all ten into the caller's map.
 * Both subclasses shown call it after their own fields and before they add the sign.
 */
package com.garlelio.sdk.bean.param;

import java.util.Map;

/**
 * The device and role fields that every order form sends.
 */
public abstract class ClientFormBean {
	private String advChannel;
	private String deviceNo;
	private String device;
	/**
	 * Left unset, it is sent as 0.
	 */
	private int network;
	private String model;
	private String operatorOs;
	private String roleId;
	private String level;
	private String version;
	private String clientDate;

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

	/**
	 * Every key is put even when its field is unset, so a null string reaches the request map, and
	 * HttpConnectionUtil then encodes it as the text null.
	 */
	protected void putClientFields(Map<String, Object> params) {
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
	}
}
