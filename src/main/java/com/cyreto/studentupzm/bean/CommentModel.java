/*
 * Serializable bean holding seventeen String fields, each with a plain getter and setter that
 * store and return the value unchanged. It declares no toString, equals or hashCode, so instances
 * print and compare with Object's identity-based defaults.
 */
package com.cyreto.studentupzm.bean;

public class CommentModel extends BaseModel {

	private String name;
	/**
	 * createDate and replayDate are kept as raw strings; no date format is checked or parsed here.
	 */
	private String createDate;
	private String searchWordIndex;
	/**
	 * isReward and userIsReward are separate text fields, and nothing here ties one to the other.
	 */
	private String isReward;
	private String remarkLimit;
	private String questionId;
	private String sex;
	/**
	 * age, doctorReplaySize, userReplaySize, rewardSize and userUnreadSize are text, so numeric
	 * use needs parsing first. Integer.parseInt throws NumberFormatException on null or empty
	 * values.
	 */
	private String age;
	private String title;
	private String doctorName;
	private String doctorReplaySize;
	private String userReplaySize;
	private String replayDate;
	private String rewardSize;
	private String mark;
	private String userIsReward;
	private String userUnreadSize;
	public String getUserIsReward() {
		return userIsReward;
	}

	public void setUserIsReward(String userIsReward) {
		this.userIsReward = userIsReward;
	}

	public String getUserUnreadSize() {
		return userUnreadSize;
	}

	public void setUserUnreadSize(String userUnreadSize) {
		this.userUnreadSize = userUnreadSize;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getName() {
		return name;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setSearchWordIndex(String searchWordIndex) {
		this.searchWordIndex = searchWordIndex;
	}

	public String getSearchWordIndex() {
		return searchWordIndex;
	}

	public void setIsReward(String isReward) {
		this.isReward = isReward;
	}

	public void setRemarkLimit(String remarkLimit) {
		this.remarkLimit = remarkLimit;
	}

	public String getIsReward() {
		return isReward;
	}

	public String getRemarkLimit() {
		return remarkLimit;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setDoctorReplaySize(String doctorReplaySize) {
		this.doctorReplaySize = doctorReplaySize;
	}

	public void setUserReplaySize(String userReplaySize) {
		this.userReplaySize = userReplaySize;
	}

	public void setReplayDate(String replayDate) {
		this.replayDate = replayDate;
	}

	public void setRewardSize(String rewardSize) {
		this.rewardSize = rewardSize;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getQuestionId() {
		return questionId;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getTitle() {
		return title;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getDoctorReplaySize() {
		return doctorReplaySize;
	}

	public String getUserReplaySize() {
		return userReplaySize;
	}

	public String getReplayDate() {
		return replayDate;
	}

	public String getRewardSize() {
		return rewardSize;
	}

	public String getMark() {
		return mark;
	}
}
