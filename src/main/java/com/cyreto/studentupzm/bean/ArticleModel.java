/*
 * Plain bean for one article: each field is a String with a getter and setter, and there is no
 * logic, so any parsing of dates or counts happens in its users.
 */
package com.cyreto.studentupzm.bean;

/**
 * A parenting article; contentUrl is the page opened in the web view.
 */
public class ArticleModel extends BaseModel {

	private String articleId;
	private String title;
	private String coverImage;
	private String contentUrl;
	/**
	 * updateDate keeps the server's text; it is not parsed here.
	 */
	private String updateDate;
	/**
	 * praiseCount and peopleCount are counts kept as text; unset ones stay null, not 0.
	 */
	private String praiseCount;
	private String peopleCount;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

}
