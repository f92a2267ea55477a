/*
 * Serializable bean holding ten String fields, each stored and returned unchanged by a plain
 * getter and setter with no checks. toString prints most of them, one per line.
 */
package com.cyreto.studentupzm.bean;

public class BBSHomelModel extends BaseModel {

	private String bbsId;
	private String bbsName;
	private String bbsType;
	private String schoolId;
	/**
	 * postSize and peopleCount are kept as text, so a caller that needs numbers must parse them;
	 * Integer.parseInt throws NumberFormatException on null, empty or non-numeric values.
	 */
	private String postSize;
	private String peopleCount;
	private String logoImage;
	private String postName;
	/**
	 * code and schoolType have accessors like the rest but are not part of the toString output.
	 */
	private String code;
	private String schoolType;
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
	public String getPostName() {
		return postName;
	}
	public void setPostName(String postName) {
		this.postName = postName;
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

	@Override
	public String toString() {
		// Each field is appended as name='value' plus a newline, so a bbsId of "7" gives the line
		// bbsId='7'. A null field appends the text null inside the quotes, because
		// StringBuffer.append writes null that way.
		final StringBuffer sb = new StringBuffer("BBSHomelModel{\n");
		sb.append("bbsId='").append(bbsId).append("'\n");
		sb.append("bbsName='").append(bbsName).append("'\n");
		sb.append("bbsType='").append(bbsType).append("'\n");
		sb.append("schoolId='").append(schoolId).append("'\n");
		sb.append("postSize='").append(postSize).append("'\n");
		sb.append("peopleCount='").append(peopleCount).append("'\n");
		sb.append("logoImage='").append(logoImage).append("'\n");
		sb.append("postName='").append(postName).append("'\n");

		sb.append('}');
		return sb.toString();
	}
}
