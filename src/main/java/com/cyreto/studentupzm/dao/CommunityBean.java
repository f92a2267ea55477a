package com.cyreto.studentupzm.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A community kept in the local compare list (looked up by communityId). checked is the
 * selection on the compare screen and is not stored.
 */
@DatabaseTable(tableName = "community")
public class CommunityBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String communityId;
	@DatabaseField
	private String communityName;
	private boolean checked;

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
