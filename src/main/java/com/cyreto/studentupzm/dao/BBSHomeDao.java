/*
 * Gives BaseDao its ORMLite Dao for BBSHomelBean with Integer ids; BaseDao is extended without
 * type arguments, so only getDao fixes these types.
 */
package com.cyreto.studentupzm.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 帖子首页本地数据库存储Dao
 */
public class BBSHomeDao  extends BaseDao{

	public BBSHomeDao(Context context) {
		super(context);
	}
	
	@Override 
	public Dao<BBSHomelBean, Integer> getDao() throws SQLException {
		return getHelper().getDao(BBSHomelBean.class);
	}
}
