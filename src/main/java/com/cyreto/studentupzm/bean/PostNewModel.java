package com.cyreto.studentupzm.bean;

/**
 * A circle post or a parenting article. It extends PostListNewModel because several screens parse
 * their lists as PostNewModel and show them with adapters that cast each row to PostListNewModel.
 * Article rows fill articleId, coverImage, url, digest, shareCount and browseCount.
 */
public class PostNewModel extends PostListNewModel {

	private String articleId;
	private String coverImage;
	private String url;
	private String digest;
	private String shareCount;
	private String browseCount;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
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

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}

}
