/*
 * Carries a list of lists of SchoolAreaModel as a serializable bean, with one getter and setter
 * for the whole nested list.
 */
package com.cyreto.studentupzm.bean;

import java.util.List;

public class AreaListModel extends BaseModel {

	private List<List<SchoolAreaModel>> cityList;

	public List<List<SchoolAreaModel>> getCityList() {
		return cityList;
	}

	public void setCityList(List<List<SchoolAreaModel>> cityList) {
		this.cityList = cityList;
	}


}
