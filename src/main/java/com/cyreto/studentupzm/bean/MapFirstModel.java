package com.cyreto.studentupzm.bean;

import java.util.List;

/**
 * An area (first column) of the map filter, holding its school types. The list is kept by
 * reference, not copied.
 */
public class MapFirstModel extends BaseModel {

	private int id;
	private String name;
	private List<MapSecondModel> secondList;

	public MapFirstModel() {
	}

	public MapFirstModel(int id, String name, List<MapSecondModel> secondList) {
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

	public List<MapSecondModel> getSecondList() {
		return secondList;
	}

	public void setSecondList(List<MapSecondModel> secondList) {
		this.secondList = secondList;
	}

}
