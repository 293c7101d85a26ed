package com.garlelio.sdk.bean;

/**
 * An item of the game bar panel: icon (local path or URL), name and type (0 bind account or user
 * center, 1 service, 2 a config button with its URLs).
 */
public class ToolBarBean {
	private String iconPath;
	private String iconUrl;
	private String name;
	private int type;
	private int rotate;
	private String clientUrl;
	private String url;

	public ToolBarBean(String iconPath, String iconUrl, String name, int type) {
		this(iconPath, iconUrl, name, type, 0, "", "");
	}

	public ToolBarBean(String iconPath, String iconUrl, String name, int type, int rotate,
			String clientUrl, String url) {
		this.iconPath = iconPath;
		this.iconUrl = iconUrl;
		this.name = name;
		this.type = type;
		this.rotate = rotate;
		this.clientUrl = clientUrl;
		this.url = url;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
