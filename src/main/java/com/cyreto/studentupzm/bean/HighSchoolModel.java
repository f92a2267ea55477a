/*
 * Pairs an id with a name for one linked school; both are Strings, null until set, and stored and
 * returned by the accessors without any conversion.
 */
package com.cyreto.studentupzm.bean;

/**
 * A middle school that a primary school feeds into.
 */
public class HighSchoolModel extends BaseModel {

	private String highSchoolId;
	private String highSchoolName;

	public String getHighSchoolId() {
		return highSchoolId;
	}

	public void setHighSchoolId(String highSchoolId) {
		this.highSchoolId = highSchoolId;
	}

	public String getHighSchoolName() {
		return highSchoolName;
	}

	public void setHighSchoolName(String highSchoolName) {
		this.highSchoolName = highSchoolName;
	}

}
