/*
 * Holds one tag as three String properties and a boolean, all with plain getters and setters;
 * checked starts false and changes only through setChecked.
 */
package com.cyreto.studentupzm.bean;

/**
 * An impression tag. peopleCount is a numeric string. checked is a client-side selection flag.
 */
public class TagBean extends BaseModel {

	private String tagId;
	private String tagName;
	/**
	 * Parse before counting, since Integer.parseInt throws on null or non-numeric text.
	 */
	private String peopleCount;
	private boolean checked;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
