/*
 * Plain bean for one activity record, with a getter and setter per field and no logic of its own.
 * Every field, including counts, dates and the joined flag, is a String, so callers parse numbers
 * and compare isJoined as text themselves. Because the status fields sit in the same bean, one
 * parse of the detail reply fills both the activity and its status.
 */
package com.cyreto.studentupzm.bean;

/**
 * An activity (活动) from /s/activityList.json, or the flat /s/activityDetail.json reply, where
 * statusCode and message sit beside the activity fields. size, joinedSize and personCount are
 * numeric strings; isJoined is "true" or "false".
 */
public class ActivityModel extends BaseModel {

	private String activityId;
	private String activityName;
	private String coverImage;
	/**
	 * beginDate and endDate keep the server's text as it came; nothing here parses them or checks
	 * that one comes before the other.
	 */
	private String beginDate;
	private String endDate;
	/**
	 * size, personCount and joinedSize hold digits as text, so an unset value stays null rather
	 * than 0, and callers must check for null before parsing.
	 */
	private String size;
	private String personCount;
	private String joinedSize;
	private String activityFCoin;
	/**
	 * Kept as text, so a check against "true" is a string comparison, not a boolean test.
	 */
	private String isJoined;
	private String activityUrl;
	/**
	 * Left null unless the parsed JSON carries them, as in the detail reply.
	 */
	private String statusCode;
	private String message;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPersonCount() {
		return personCount;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public String getJoinedSize() {
		return joinedSize;
	}

	public void setJoinedSize(String joinedSize) {
		this.joinedSize = joinedSize;
	}

	public String getActivityFCoin() {
		return activityFCoin;
	}

	public void setActivityFCoin(String activityFCoin) {
		this.activityFCoin = activityFCoin;
	}

	public String getIsJoined() {
		return isJoined;
	}

	public void setIsJoined(String isJoined) {
		this.isJoined = isJoined;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
