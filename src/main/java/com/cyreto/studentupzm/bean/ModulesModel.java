/*
 * Keeps one module row as six String properties, each null until set and returned exactly as
 * stored; nothing here parses the counts or the date.
 */
package com.cyreto.studentupzm.bean;

/**
 * A parent-circle module with its latest post title.
 */
public class ModulesModel extends BaseModel {

	private String moduleId;
	private String name;
	/**
	 * peopleCount and postCount are text, so any arithmetic or comparison on them needs an
	 * explicit parse guarded against null.
	 */
	private String peopleCount;
	private String postCount;
	private String title;
	private String updateDate;

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getPostCount() {
		return postCount;
	}

	public void setPostCount(String postCount) {
		this.postCount = postCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

}
