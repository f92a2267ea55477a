/*
 * Mutable holder of an int id, a name and a list of MapThirdModel. Unlike the other beans here, it
 * does not extend BaseModel, so it does not get Serializable from it.
 */
package com.cyreto.studentupzm.bean;

import java.util.List;

public class MapSecondModel {

	private int id;
	private String name;
	private List<MapThirdModel> thirdList;

	public MapSecondModel() {
	}

	public MapSecondModel(int id, String name, List<MapThirdModel> thirdList) {
		this.id = id;
		this.name = name;
		this.thirdList = thirdList;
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

	public List<MapThirdModel> getThirdList() {
		return thirdList;
	}

	public void setThirdList(List<MapThirdModel> thirdList) {
		this.thirdList = thirdList;
	}

	@Override
	public String toString() {
		// Output begins with the label FirstClassItem and prints thirdList through List.toString,
		// e.g. id=3, name='A', thirdList=null when unset.
		return "FirstClassItem{" +
				"id=" + id +
				", name='" + name + '\'' +
				", thirdList=" + thirdList +
				'}';
	}
}
