/*
 * Row of the local "bbs_senior_school" table, a senior-school board the user has opened. It has
 * the same columns as the "bbs_home" rows but lives in a separate table. Rows are found by bbsId.
 */
package com.cyreto.studentupzm.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A senior-school board the user visited, stored locally (looked up by bbsId).
 */
@DatabaseTable(tableName = "bbs_senior_school")
public class BBSSeniorSchoolBean extends BaseBean {

	/**
	 * Fixed serialization version. Changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Generated on insert. bbsId is not unique, so the same board can be stored more than once.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String bbsId;
	@DatabaseField
	private String bbsName;
	@DatabaseField
	private String bbsType;
	@DatabaseField
	private String schoolId;
	/**
	 * Stored as text like peopleCount, so sorting by it is textual, not numeric.
	 */
	@DatabaseField
	private String postSize;
	@DatabaseField
	private String peopleCount;
	@DatabaseField
	private String logoImage;
	@DatabaseField
	private String postName;
	@DatabaseField
	private String code;
	@DatabaseField
	private String schoolType;

	public String getBbsId() {
		return bbsId;
	}

	public void setBbsId(String bbsId) {
		this.bbsId = bbsId;
	}

	public String getBbsName() {
		return bbsName;
	}

	public void setBbsName(String bbsName) {
		this.bbsName = bbsName;
	}

	public String getBbsType() {
		return bbsType;
	}

	public void setBbsType(String bbsType) {
		this.bbsType = bbsType;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getPostSize() {
		return postSize;
	}

	public void setPostSize(String postSize) {
		this.postSize = postSize;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(String schoolType) {
		this.schoolType = schoolType;
	}

}
