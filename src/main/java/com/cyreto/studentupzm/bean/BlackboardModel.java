package com.cyreto.studentupzm.bean;

/**
 * A pinned blackboard notice; only the title is shown.
 */
public class BlackboardModel extends BaseModel {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
