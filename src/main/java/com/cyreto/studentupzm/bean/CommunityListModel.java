/*
 * Holds one community row as plain mutable properties: every field is a String, starts as null,
 * and is set and read through matching getters and setters with no checks or conversion. No field
 * is derived from another, so a caller sees exactly what was last stored.
 */
package com.cyreto.studentupzm.bean;

/**
 * A community (小区) in a list or search result.
 */
public class CommunityListModel extends BaseModel {

	private String communityId;
	private String communityName;
	private String logoImage;
	private String avgPrice;
	private String address;
	private String peopleCount;
	private String collectionTimes;
	/**
	 * Coordinates are kept as text here, unlike SchoolAreaModel and SchoolListModel, which hold
	 * them as doubles. Code that plots this row has to parse them and handle null or non-numeric
	 * values itself.
	 */
	private String latitude;
	private String longitude;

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

	public String getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getCollectionTimes() {
		return collectionTimes;
	}

	public void setCollectionTimes(String collectionTimes) {
		this.collectionTimes = collectionTimes;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
