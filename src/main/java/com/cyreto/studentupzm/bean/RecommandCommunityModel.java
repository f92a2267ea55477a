/*
 * Holds one recommended community as seven String properties with plain getters and setters that
 * store and return values as given; each is null until set.
 */
package com.cyreto.studentupzm.bean;

/**
 * A recommended community; recordId is the community id.
 */
public class RecommandCommunityModel extends BaseModel {

	private String recordId;
	private String name;
	private String image;
	private String avgPrice;
	private String address;
	private String peopleCount;
	/**
	 * collectCount and peopleCount are numbers carried as text. This class carries no coordinates,
	 * unlike CommunityListModel.
	 */
	private String collectCount;

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

}
