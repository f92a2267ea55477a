/*
 * Plain bean holding a school's id, name and schoolType, all as Strings, with only getters and
 * setters.
 */
package com.cyreto.studentupzm.bean;

/**
 * A school whose catchment area a community belongs to.
 */
public class BelongToSchoolModel extends BaseModel {

	private String schoolId;
	private String schoolName;
	/**
	 * schoolType is opaque text here; no value of it is checked in this class.
	 */
	private String schoolType;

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

}
