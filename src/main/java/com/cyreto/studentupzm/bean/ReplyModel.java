/*
 * Holds one comment or reply as six String properties with plain getters and setters; values are
 * kept exactly as given and are null until set.
 */
package com.cyreto.studentupzm.bean;

/**
 * A comment or reply. images is a comma-separated list of image URLs, or blank.
 */
public class ReplyModel extends BaseModel {

	private String nickName;
	private String headImage;
	private String sex;
	private String content;
	private String updateDate;
	/**
	 * Split on commas to get the URLs, but guard a null or blank value first, because
	 * "".split(",") yields one empty entry rather than none.
	 */
	private String images;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

}
