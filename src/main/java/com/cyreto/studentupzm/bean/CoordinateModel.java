/*
 * Serializable bean pairing two counts with a list of lists of SchoolAreaModel; communityCount is
 * text while schoolAreaCount is an int.
 */
package com.cyreto.studentupzm.bean;

import java.util.List;

public class CoordinateModel extends BaseModel {

	private String communityCount;

	public String getCommunityCount() {
		return communityCount;
	}

	public void setCommunityCount(String communityCount) {
		this.communityCount = communityCount;
	}

	/**
	 * As an int, schoolAreaCount reads 0 until set, while the String and list fields read null.
	 */
	private int schoolAreaCount;
	private List<List<SchoolAreaModel>> cityList;

	public int getSchoolAreaCount() {
		return schoolAreaCount;
	}

	public void setSchoolAreaCount(int schoolAreaCount) {
		this.schoolAreaCount = schoolAreaCount;
	}

	public List<List<SchoolAreaModel>> getCityList() {
		return cityList;
	}

	public void setCityList(List<List<SchoolAreaModel>> cityList) {
		this.cityList = cityList;
	}

}
