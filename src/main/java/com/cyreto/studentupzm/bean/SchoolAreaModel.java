package com.cyreto.studentupzm.bean;

/**
 * A point of a catchment polygon or a community marker. Coordinates are numbers; 0 means
 * unknown. checked is a client-side selection flag, not sent by the server.
 */
public class SchoolAreaModel extends BaseModel {

	private String itemId;
	private String name;
	private double latitude;
	private double longitude;
	private boolean checked;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
