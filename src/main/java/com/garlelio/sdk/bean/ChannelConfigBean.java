/*
 * Gson fills the bean from the asset file by field name. Because the class has a no-argument
 * constructor, the initializers run first, so keys missing from the file keep their defaults.
 */
package com.garlelio.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * assets/channels_&lt;appId&gt;.txt (read by Gson): tracker ids, an empty id turns a tracker off;
 * and the product ids. A new bean has every tracker off.
 */
public class ChannelConfigBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Created up front, so getChannel is not null when the file has no channel key.
	 */
	private Channel channel = new Channel();
	/**
	 * Has no default; null when the file lists no products.
	 */
	private List<String> product;

	public Channel getChannel() {
		return channel;
	}

	public List<String> getProduct() {
		return product;
	}

	public static class Channel implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Each tracker id defaults to "", so a missing key reads as off rather than null.
		 */
		private String talkingdata = "";
		private String appsFlyer = "";
		private String facebook = "";
		private String charboostAppId = "";
		private String charboostAppSignature = "";
		private String eway = "";
		private String mobvistaSDKAppId = "";
		private String adMobId = "";
		private String adMobValue = "";

		public String getTalkingdata() {
			return talkingdata;
		}

		public String getAppsFlyer() {
			return appsFlyer;
		}

		public String getFacebook() {
			return facebook;
		}

		public String getCharboostAppId() {
			return charboostAppId;
		}

		public String getCharboostAppSignature() {
			return charboostAppSignature;
		}

		public String getEway() {
			return eway;
		}

		public String getMobvistaSDKAppId() {
			return mobvistaSDKAppId;
		}

		public String getAdMobId() {
			return adMobId;
		}

		public String getAdMobValue() {
			return adMobValue;
		}
	}
}
