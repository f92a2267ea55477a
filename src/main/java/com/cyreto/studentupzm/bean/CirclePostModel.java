/*
 * Serializable bean for one record of twenty-two String fields, each exposed by a plain getter and
 * setter with no validation or conversion. Values are stored exactly as given, including null.
 * toString renders the first seventeen fields in declaration order, one per line.
 */
package com.cyreto.studentupzm.bean;

public class CirclePostModel extends BaseModel {

	private String postsId;
	private String userHeadImage;
	private String userNickname;
	/**
	 * haveImage, essence, collection and isMine are held as strings rather than booleans, so
	 * callers compare text. This class applies no rule about which text means yes.
	 */
	private String haveImage;
	private String essence;
	private String title;
	private String digest;
	private String publishDate;
	/**
	 * commentSize, broseSize, rewardSize, praiseSize and collectionSize are also text. Turning one
	 * into a number needs parsing, and Integer.parseInt throws NumberFormatException on null,
	 * empty or non-digit input.
	 */
	private String commentSize;
	private String broseSize;
	private String collection;
	private String sex;
	/**
	 * content and txtContent are independent fields; setting one never updates the other.
	 */
	private String content;
	private String txtContent;
	private String url;
	private String rewardSize;
	/**
	 * images is a single String, so any group of images travels packed in one value. Nothing here
	 * splits or checks it.
	 */
	private String images;
	private String praiseSize;
	private String bbsId;
	private String collectionSize;
	private String fcoin;
	private String isMine;

	public String getPostsId() {
		return postsId;
	}

	public void setPostsId(String postsId) {
		this.postsId = postsId;
	}

	public String getUserHeadImage() {
		return userHeadImage;
	}

	public void setUserHeadImage(String userHeadImage) {
		this.userHeadImage = userHeadImage;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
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

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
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

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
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

	public String getTxtContent() {
		return txtContent;
	}

	public void setTxtContent(String txtContent) {
		this.txtContent = txtContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRewardSize() {
		return rewardSize;
	}

	public void setRewardSize(String rewardSize) {
		this.rewardSize = rewardSize;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getPraiseSize() {
		return praiseSize;
	}

	public void setPraiseSize(String praiseSize) {
		this.praiseSize = praiseSize;
	}

	public String getBbsId() {
		return bbsId;
	}

	public void setBbsId(String bbsId) {
		this.bbsId = bbsId;
	}

	public String getCollectionSize() {
		return collectionSize;
	}

	public void setCollectionSize(String collectionSize) {
		this.collectionSize = collectionSize;
	}

	public String getFcoin() {
		return fcoin;
	}

	public void setFcoin(String fcoin) {
		this.fcoin = fcoin;
	}

	public String getIsMine() {
		return isMine;
	}

	public void setIsMine(String isMine) {
		this.isMine = isMine;
	}

	@Override
	public String toString() {
		// Appends name='value' lines from postsId through images, so a title of "Hi" yields the
		// line title='Hi'. praiseSize, bbsId, collectionSize, fcoin and isMine do not appear. A
		// null field prints as null within its quotes.
		final StringBuffer sb = new StringBuffer("CirclePostModel{\n");
		sb.append("postsId='").append(postsId).append("'\n");
		sb.append("userHeadImage='").append(userHeadImage).append("'\n");
		sb.append("userNickname='").append(userNickname).append("'\n");
		sb.append("haveImage='").append(haveImage).append("'\n");
		sb.append("essence='").append(essence).append("'\n");
		sb.append("title='").append(title).append("'\n");
		sb.append("digest='").append(digest).append("'\n");
		sb.append("publishDate='").append(publishDate).append("'\n");
		sb.append("commentSize='").append(commentSize).append("'\n");
		sb.append("broseSize='").append(broseSize).append("'\n");
		sb.append("collection='").append(collection).append("'\n");
		sb.append("sex='").append(sex).append("'\n");
		sb.append("content='").append(content).append("'\n");
		sb.append("txtContent='").append(txtContent).append("'\n");
		sb.append("url='").append(url).append("'\n");
		sb.append("rewardSize='").append(rewardSize).append("'\n");
		sb.append("images='").append(images).append("'\n");
		sb.append('}');
		return sb.toString();
	}
}
