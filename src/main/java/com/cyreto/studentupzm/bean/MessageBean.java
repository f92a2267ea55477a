/*
 * Serializable bean with five String fields, each stored and returned unchanged by its setter and
 * getter. peopleCount is text, so numeric use needs parsing first, which fails on null or empty
 * values.
 */
package com.cyreto.studentupzm.bean;

public class MessageBean extends BaseModel {

	private String title;
	private String recommand;
	private String msg;
	private String peopleCount;
	private String source;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRecommand() {
		return recommand;
	}
	public void setRecommand(String recommand) {
		this.recommand = recommand;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getPeopleCount() {
		return peopleCount;
	}
	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
}
