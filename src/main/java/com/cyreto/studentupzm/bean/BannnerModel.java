package com.cyreto.studentupzm.bean;

/**
 * A home banner: image URL and the link it opens (blank href = not clickable).
 */
public class BannnerModel extends BaseModel {

	private String imageUrl;
	private String href;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

}
