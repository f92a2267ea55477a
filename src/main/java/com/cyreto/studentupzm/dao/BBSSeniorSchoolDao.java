/*
 * Gives BaseDao the ORMLite Dao for BBSSeniorSchoolBean keyed by Integer; with no type arguments
 * on BaseDao, only getDao's return type pins them.
 */
package com.cyreto.studentupzm.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 高中帖子本地数据库存储Dao
 */
public class BBSSeniorSchoolDao extends BaseDao{

	public BBSSeniorSchoolDao(Context context) {
		super(context);
	}
	
	@Override
	public Dao<BBSSeniorSchoolBean, Integer> getDao() throws SQLException {
		return getHelper().getDao(BBSSeniorSchoolBean.class);
	}
}
