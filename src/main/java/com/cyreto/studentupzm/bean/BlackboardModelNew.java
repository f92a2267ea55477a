/*
 * Plain bean for one blackboard item: each field is a String with a getter and setter and no
 * logic, so any checks or parsing of counts and dates are left to its users.
 */
package com.cyreto.studentupzm.bean;

/**
 * A blackboard (小黑板) article. schoolTag picks the coloured label; url is opened in the web view.
 */
public class BlackboardModelNew extends BaseModel {

	private String blackboardId;
	private String title;
	private String digest;
	private String coverImage;
	private String url;
	/**
	 * peopleCount and publishDate are text; nothing here parses them, and unset values stay null.
	 */
	private String peopleCount;
	private String publishDate;
	/**
	 * schoolTag is stored only as text; the mapping to a label colour happens outside this class.
	 */
	private String schoolTag;

	public String getBlackboardId() {
		return blackboardId;
	}

	public void setBlackboardId(String blackboardId) {
		this.blackboardId = blackboardId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getSchoolTag() {
		return schoolTag;
	}

	public void setSchoolTag(String schoolTag) {
		this.schoolTag = schoolTag;
	}

}
