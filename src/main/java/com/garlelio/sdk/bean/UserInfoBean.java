/*
 * The user as kept in memory by UserManager and stored on the device. Apart from email, fields
 * start null or 0 until set. autoLogin copies the type, account type, password, names and email
 * into the login screen's intent, and user requests send userId and token.
 */
package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * The logged-in user as the SDK keeps and stores it. userType 0 is a visitor, 1 an account.
 */
public class UserInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Used together with userId to pick the stored row that DeleteClickListener removes.
	 */
	private int appId;
	private int userId;
	private String userName;
	/**
	 * The stored password, passed as is to LoginProgressActivity by autoLogin.
	 */
	private String userPassword;
	private String nickName;
	/**
	 * Starts as "", and setEmail turns null into "", so going through the initializer and setter
	 * never leaves it null.
	 */
	private String email = "";
	private int userType;
	private int accountType;
	/**
	 * Sent with userId in every bindZone and setEmail request.
	 */
	private String token;
	private String clientDate;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email == null ? "" : email;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getClientDate() {
		return clientDate;
	}

	public void setClientDate(String clientDate) {
		this.clientDate = clientDate;
	}
}
