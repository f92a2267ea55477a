/*
 * Holds one school row for the map and list screens: eight String properties as received, a double
 * position and a boolean selection flag, each with a plain getter and setter and no checks.
 */
package com.cyreto.studentupzm.bean;

/**
 * A school in the map/list screens. checked is a client-side selection flag.
 */
public class SchoolListModel extends BaseModel {

	private String schoolId;
	private String schoolName;
	private String schoolType;
	private String code;
	private String address;
	private String graded;
	private String peopleCount;
	private String collectionTimes;
	/**
	 * Unlike ContrastSchoolModel, the position is stored as doubles, so an absent value reads as
	 * 0.0 rather than null, and a caller has to test for 0 to spot a missing coordinate.
	 */
	private double latitude;
	private double longitude;
	/**
	 * checked starts false and changes only through setChecked. Screens that toggle it are
	 * responsible for resetting it, otherwise a reused object keeps an old selection.
	 */
	private boolean checked;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGraded() {
		return graded;
	}

	public void setGraded(String graded) {
		this.graded = graded;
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

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
