/*
 * Holds the name, info, icon URL and page URL of one recipe as plain properties. It is
 * Serializable so it can travel in an Intent bundle to WebShowActivity, which reads only its URL.
 */
package com.obdarex.intelligentrobot.model;

import java.io.Serializable;

/**
 * One recipe entry of a 308000 reply.
 */
public class CaiPuModel implements Serializable {

	private String name;
	private String url;
	private String icon;
	private String info;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
