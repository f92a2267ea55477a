package com.cyreto.studentupzm.dao;

import com.cyreto.studentupzm.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A search keyword kept in the local history. The id column is the keyword itself, so there is
 * one row per keyword; type tells which search screen it belongs to.
 */
@DatabaseTable(tableName = "search_history")
public class SearchHistoryBean extends BaseModel {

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
