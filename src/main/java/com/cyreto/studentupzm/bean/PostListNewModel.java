/*
 * Holds one circle post row as String properties with plain getters and setters; nothing is parsed
 * or defaulted, so each field is null until set. PostNewModel extends this class and adds article
 * fields, so a change to these accessors reaches every screen that treats its rows as this type.
 */
package com.cyreto.studentupzm.bean;

/**
 * A circle post in a list. haveImage, essence and hot are "true"/"false" strings.
 */
public class PostListNewModel extends BaseModel {

	private String postsId;
	private String title;
	private String userNickname;
	private String userHeadImage;
	private String updateDate;
	/**
	 * commentSize and broseSize are counts carried as text, so showing them needs no conversion
	 * but sorting or summing them does.
	 */
	private String commentSize;
	private String broseSize;
	/**
	 * Compare these flags with "true".equals(...), which reads a null flag as false instead of
	 * throwing.
	 */
	private String haveImage;
	private String essence;
	private String hot;
	private String sex;

	public String getPostsId() {
		return postsId;
	}

	public void setPostsId(String postsId) {
		this.postsId = postsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserHeadImage() {
		return userHeadImage;
	}

	public void setUserHeadImage(String userHeadImage) {
		this.userHeadImage = userHeadImage;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getCommentSize() {
		return commentSize;
	}

	public void setCommentSize(String commentSize) {
		this.commentSize = commentSize;
	}

	public String getBroseSize() {
		return broseSize;
	}

	public void setBroseSize(String broseSize) {
		this.broseSize = broseSize;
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

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

}
