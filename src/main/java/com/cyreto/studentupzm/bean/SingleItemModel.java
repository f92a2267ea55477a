/*
 * Pairs an int id with a name. The no-argument constructor leaves id at 0 and name null, while the
 * two-argument one sets both at once.
 */
package com.cyreto.studentupzm.bean;

/**
 * An item of a single-column filter list.
 */
public class SingleItemModel extends BaseModel {

	private int id;
	private String name;

	public SingleItemModel() {
	}

	public SingleItemModel(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
