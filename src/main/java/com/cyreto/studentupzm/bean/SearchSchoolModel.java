/*
 * Holds one nearby school as five String properties with plain getters and setters; each is null
 * until set and returned as stored.
 */
package com.cyreto.studentupzm.bean;

/**
 * A school near a community, as found by community id.
 */
public class SearchSchoolModel extends BaseModel {

	private String schoolId;
	private String schoolName;
	private String schoolType;
	/**
	 * Coordinates arrive as text here, so plotting the school needs Double.parseDouble, which
	 * throws on null or non-numeric input; guard before converting.
	 */
	private String latitude;
	private String longitude;

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(String schoolType) {
		this.schoolType = schoolType;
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
