/*
 * Holds the title, source, icon URL and page URL of one news entry as plain properties. It is
 * Serializable so it can be put in an Intent bundle for WebShowActivity, which loads its URL.
 */
package com.obdarex.intelligentrobot.model;

import java.io.Serializable;

/**
 * One news entry of a 302000 reply.
 */
public class NewsModel implements Serializable {

	private String article;
	private String source;
	private String icon;
	private String url;

	public String getArticle() {
		return article;
	}

	public void setArticle(String article) {
		this.article = article;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
