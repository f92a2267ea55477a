/*
 * Stores one exchanged activity as five String properties with plain getters and setters; values
 * are kept exactly as given and are null until set.
 */
package com.cyreto.studentupzm.bean;

/**
 * An activity the user exchanged coins for, with its exchange code.
 */
public class MyActivityModel extends BaseModel {

	private String activityId;
	private String activityName;
	private String activityImage;
	/**
	 * exchangeDate is plain text with no parsing here, so any date comparison or reformatting has
	 * to happen where it is read.
	 */
	private String exchangeDate;
	private String exchangeCode;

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

	public String getActivityImage() {
		return activityImage;
	}

	public void setActivityImage(String activityImage) {
		this.activityImage = activityImage;
	}

	public String getExchangeDate() {
		return exchangeDate;
	}

	public void setExchangeDate(String exchangeDate) {
		this.exchangeDate = exchangeDate;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

}
