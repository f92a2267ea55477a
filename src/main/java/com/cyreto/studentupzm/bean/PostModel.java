/*
 * Holds one board post in full as fifteen String properties with plain getters and setters; each
 * stores and returns its value unchanged and is null until set, and no field is derived from
 * another.
 */
package com.cyreto.studentupzm.bean;

/**
 * A board post in detail. content is HTML; contentUrl is a path under the server's /api.
 * index is the collect flag inverted: "false" means the user has collected the post.
 */
public class PostModel extends BaseModel {

	private String postId;
	private String postName;
	private String content;
	/**
	 * Because this holds only a path, it must be joined with the server base address before it can
	 * be loaded as a full URL.
	 */
	private String contentUrl;
	private String nickName;
	private String headImage;
	private String sex;
	private String updateDate;
	private String peopleCount;
	/**
	 * collectionCount and the other counts are text, so after a local collect or uncollect, a
	 * caller that adjusts the shown number has to parse it, change it and set it back.
	 */
	private String collectionCount;
	private String praise;
	private String rewardCount;
	private String commentCount;
	private String isEssence;
	/**
	 * Because the meaning is inverted, a check written as "true".equals(index) asks whether the
	 * post is not collected, and recording a collect means setting it to "false".
	 */
	private String index;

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

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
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

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(String collectionCount) {
		this.collectionCount = collectionCount;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getRewardCount() {
		return rewardCount;
	}

	public void setRewardCount(String rewardCount) {
		this.rewardCount = rewardCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getIsEssence() {
		return isEssence;
	}

	public void setIsEssence(String isEssence) {
		this.isEssence = isEssence;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

}
