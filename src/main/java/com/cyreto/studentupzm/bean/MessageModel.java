/*
 * Holds one inbox message as String properties whose getters and setters store and return values
 * as given, with no parsing or defaults, so every field is null until set.
 */
package com.cyreto.studentupzm.bean;

/**
 * A message of the user's inbox. isRead is "true" or "false" and is set to "true" locally once
 * the message is opened.
 */
public class MessageModel extends BaseModel {

	private String messageId;
	/**
	 * postsId and activityId are separate fields and the class does not enforce which one is
	 * present, so readers must null-check before using either.
	 */
	private String postsId;
	private String activityId;
	private String content;
	private String bbsName;
	private String exchangeCode;
	private String activityImageUrl;
	private String updateDate;
	/**
	 * Because the flag is text, compare with "true".equals(isRead) rather than parsing it; that
	 * form also treats null as unread instead of throwing.
	 */
	private String isRead;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getPostsId() {
		return postsId;
	}

	public void setPostsId(String postsId) {
		this.postsId = postsId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBbsName() {
		return bbsName;
	}

	public void setBbsName(String bbsName) {
		this.bbsName = bbsName;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public String getActivityImageUrl() {
		return activityImageUrl;
	}

	public void setActivityImageUrl(String activityImageUrl) {
		this.activityImageUrl = activityImageUrl;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

}
