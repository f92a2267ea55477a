/*
 * Carries four String fields for a recommended school, an id, a name, a type and a code, which the
 * plain accessors store and return unchanged and which are null until set.
 */
package com.cyreto.studentupzm.bean;

/**
 * A recommended school.
 */
public class SchoolModel extends BaseModel {

	private String schoolId;
	private String schoolName;
	private String schoolType;
	private String code;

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

}
