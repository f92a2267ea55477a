package com.cyreto.studentupzm.dao;

import com.cyreto.studentupzm.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A post search keyword kept in the local history. The id column is the keyword itself; type
 * tells which search screen it belongs to.
 */
@DatabaseTable(tableName = "post_history")
public class PostHistoryBean extends BaseModel {

	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String word;
	@DatabaseField
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
