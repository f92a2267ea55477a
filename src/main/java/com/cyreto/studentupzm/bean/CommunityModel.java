/*
 * Carries the three fields a community grid cell needs, an id, a display name and a logo image
 * value, all Strings that stay null until set and are returned unchanged.
 */
package com.cyreto.studentupzm.bean;

/**
 * A recommended community shown as a grid cell.
 */
public class CommunityModel extends BaseModel {

	private String communityId;
	private String communityName;
	private String logoImage;

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}

}
