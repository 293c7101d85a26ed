/*
 * Holds a server user reply as plain fields filled by a JSON reader. Only the nested account data
 * has a getter. Both levels are serializable, so the reply can be saved or passed as one object.
 */
package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * A user reply of the server (read by Gson): code, token and the user's data.
 */
public class UserMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String token;
	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Static, so a JSON reader can build it without an outer instance. Serializable because
	 * serializing the outer bean also serializes this field.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private int userId;
		private String userName;
		private int userType;
		private int accountType;
		private String email;

		public int getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public int getUserType() {
			return userType;
		}

		public int getAccountType() {
			return accountType;
		}

		public String getEmail() {
			return email;
		}
	}
}
