/*
 * Row of the local "bbs_home" table, one school board the user has opened, with the board's name,
 * type, school, counts, logo and code. ORMLite maps each annotated field to a column of the same
 * name. Rows are found by bbsId, not by the generated id.
 */
package com.cyreto.studentupzm.dao;

import com.cyreto.studentupzm.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A school board the user visited, stored locally (looked up by bbsId); the board list JSON
 * has the same fields.
 */
@DatabaseTable(tableName = "bbs_home")
public class BBSHomelBean extends BaseModel {

	/**
	 * Filled in by the database on insert; a new object keeps 0 here until ORMLite's create
	 * assigns the key. Nothing in the table makes bbsId unique, so saving the same board twice
	 * gives two rows.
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
	 * Counts are stored as text, so an ORDER BY on postSize or peopleCount compares character by
	 * character ("9" sorts after "10").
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

	/**
	 * ORMLite builds each row it reads through this no-argument constructor before setting the
	 * fields, so it must stay.
	 */
	public BBSHomelBean() {
	}

	/**
	 * Takes every column except id, which stays 0 so the insert generates it.
	 */
	public BBSHomelBean(String bbsId, String bbsName, String bbsType, String schoolId, String postSize, String peopleCount, String logoImage, String postName, String code, String schoolType) {
		this.bbsId = bbsId;
		this.bbsName = bbsName;
		this.bbsType = bbsType;
		this.schoolId = schoolId;
		this.postSize = postSize;
		this.peopleCount = peopleCount;
		this.logoImage = logoImage;
		this.postName = postName;
		this.code = code;
		this.schoolType = schoolType;
	}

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
