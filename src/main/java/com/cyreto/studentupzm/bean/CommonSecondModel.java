package com.cyreto.studentupzm.bean;

/**
 * A school under an area in the community filter; id is the school id.
 */
public class CommonSecondModel extends BaseModel {

	private int id;
	private String name;

	public CommonSecondModel() {
	}

	public CommonSecondModel(int id, String name) {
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
