package com.cyreto.studentupzm.views.cycleviewpager.bean;

/**
 * One banner of the carousel: the image URL and a text.
 */
public class ADInfo {

	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
