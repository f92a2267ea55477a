package com.cyreto.studentupzm.bean;

import java.util.List;

/**
 * An area (first column) of the community filter, with the schools listed under it. The list
 * is kept by reference, not copied.
 */
public class CommonFirstModel extends BaseModel {

	private int id;
	private String name;
	private List<CommonSecondModel> secondList;

	public CommonFirstModel() {
	}

	public CommonFirstModel(int id, String name, List<CommonSecondModel> secondList) {
		this.id = id;
		this.name = name;
		this.secondList = secondList;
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

	public List<CommonSecondModel> getSecondList() {
		return secondList;
	}

	public void setSecondList(List<CommonSecondModel> secondList) {
		this.secondList = secondList;
	}

}
