package com.cyreto.studentupzm.dao;

import com.j256.ormlite.field.DatabaseField;

/**
 * A school kept in the local compare list (looked up by schoolId); each school type has its own table.
 * checked is the selection on the compare screen and is not stored.
 */
public abstract class CompareSchoolBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String schoolId;
	@DatabaseField
	private String schoolName;
	private boolean checked;

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
