/*
 * One bean serves three kinds of favourite, so its fields fall into groups. Every field is a
 * String with a getter and setter and no logic. Since each kind fills only its own fields, readers
 * must expect null in the rest and choose fields by the list they loaded, not by anything in the
 * bean itself.
 */
package com.cyreto.studentupzm.bean;

/**
 * One favourite: a school, a community or a post, depending on the list it came from. Each kind
 * fills only its own fields.
 */
public class CollectionListModel extends BaseModel {

	/**
	 * There is one id field per kind of favourite; since each kind fills only its own fields, the
	 * other two ids stay null.
	 */
	private String schoolId;
	private String communityId;
	private String postsId;
	/**
	 * name is the display name field, separate from nickName, which sits beside headImage.
	 */
	private String name;
	private String schoolType;
	private String code;
	private String address;
	/**
	 * peopleCount, collectionTimes, commentCount and averagePrice are numbers kept as text; an
	 * unset one is null, so parse them with a null check.
	 */
	private String peopleCount;
	private String collectionTimes;
	private String grade;
	private String logoImage;
	private String averagePrice;
	private String headImage;
	private String nickName;
	/**
	 * updateDate is the server's date text, unparsed.
	 */
	private String updateDate;
	private String commentCount;
	/**
	 * haveImage, essence and sex are kept as raw text; this class defines none of their values, so
	 * compare them with exactly what the server sends.
	 */
	private String haveImage;
	private String essence;
	private String sex;

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getPostsId() {
		return postsId;
	}

	public void setPostsId(String postsId) {
		this.postsId = postsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getHaveImage() {
		return haveImage;
	}

	public void setHaveImage(String haveImage) {
		this.haveImage = haveImage;
	}

	public String getEssence() {
		return essence;
	}

	public void setEssence(String essence) {
		this.essence = essence;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

}
