/*
 * Carries three display fields of one featured user, a head image, a nickname and a sex value, as
 * Strings that stay null until set and are returned unchanged.
 */
package com.cyreto.studentupzm.bean;

/**
 * A user of the week shown in the circle header.
 */
public class WeekManShowModel extends BaseModel {

	private String headImage;
	private String nickname;
	private String sex;

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

}
