/*
 * Holds one board post row as eleven String properties; each accessor pair stores and returns its
 * value unchanged, so fields are null until set and no count or date is parsed here.
 */
package com.cyreto.studentupzm.bean;

/**
 * A post of a school board (情报站) list.
 */
public class PostListModel extends BaseModel {

	private String postId;
	private String postName;
	private String content;
	private String nickName;
	private String headImage;
	/**
	 * sex is kept as raw text and the class gives its values no meaning, so code that picks an
	 * icon from it must handle null and unexpected strings.
	 */
	private String sex;
	private String updateDate;
	/**
	 * praise, commentCount and peopleCount are numbers carried as text; changing one locally means
	 * parsing it, adding to it and writing the string back through the setter.
	 */
	private String praise;
	private String commentCount;
	private String peopleCount;
	private String isEssence;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getIsEssence() {
		return isEssence;
	}

	public void setIsEssence(String isEssence) {
		this.isEssence = isEssence;
	}

}
