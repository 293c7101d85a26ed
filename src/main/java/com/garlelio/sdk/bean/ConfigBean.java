package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * The configUrl reply (read by Gson): which pay channels show and where their images are.
 */
public class ConfigBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private int payFlag;
	private String payImageUrl;

	public int getPayFlag() {
		return payFlag;
	}

	public String getPayImageUrl() {
		return payImageUrl;
	}
}
