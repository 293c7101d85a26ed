/*
 * Carries the game's purchase request as getter/setter pairs with no checks. WidgetUtil stores it
 * in a Bundle under gameBean to reopen a pay page, which is why it is Serializable.
 */
package com.garlelio.sdk.bean.param;

import java.io.Serializable;

/**
 * What the game pays for in startPay: its order, zone, role and the product.
 */
public class PayParamBean implements Serializable {
	/**
	 * Fixed, so an instance written into a Bundle reads back against the same class version.
	 */
	private static final long serialVersionUID = 1L;
	private String gameOrderId;
	private String gameZoneId;
	private String roleId;
	private String level;
	private String productId;
	private String productName;
	/**
	 * An int with no unit enforced here; left unset, it reads as 0.
	 */
	private int price;
	/**
	 * Spelled exInfo here, while the order forms keep their own field sent under the key exinfo.
	 */
	private String exInfo;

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

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getExInfo() {
		return exInfo;
	}

	public void setExInfo(String exInfo) {
		this.exInfo = exInfo;
	}
}
