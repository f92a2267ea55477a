package com.cyreto.studentupzm.bean;

/**
 * A school nature (third column) of the map filter.
 */
public class MapThirdModel extends BaseModel {

	private int id;
	private String name;

	public MapThirdModel() {
	}

	public MapThirdModel(int id, String name) {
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
