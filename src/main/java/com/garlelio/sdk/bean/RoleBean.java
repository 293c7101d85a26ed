/*
 * Mutable holder the game fills through its setters. Every string starts null and userId starts 0.
 * UserManager.bindZone reads the zone id, zone name, role id and exinfo from the role that
 * onRoleInfo returns.
 */
package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * The game's role and order, from IDispatcherGameCallback.onRoleInfo(). Travels as JSON in a
 * purchase's developer payload.
 */
public class RoleBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String gameOrderId;
	/**
	 * Sent as gameZoneId by bindZone.
	 */
	private String gameZoneId;
	private String gameZoneName;
	/**
	 * Sent as roleId by the no-argument bindZone; the three-argument form sends "" instead.
	 */
	private String roleId;
	/**
	 * Level is text, not a number.
	 */
	private String level;
	/**
	 * Passed through to bindZone as exinfo.
	 */
	private String exinfo;
	/**
	 * An int that defaults to 0 until the setter runs.
	 */
	private int userId;
	private String transactionId;

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public String getGameZoneId() {
		return gameZoneId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public String getGameZoneName() {
		return gameZoneName;
	}

	public void setGameZoneName(String gameZoneName) {
		this.gameZoneName = gameZoneName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExinfo() {
		return exinfo;
	}

	public void setExinfo(String exinfo) {
		this.exinfo = exinfo;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
