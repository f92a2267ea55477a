/*
 * Supplies BaseDao, extended without type arguments, with the ORMLite Dao for CommunityBean rows
 * keyed by Integer.
 */
package com.cyreto.studentupzm.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 圈子本地数据库存储Dao
 *
 */
public class CommunityDao extends BaseDao{

	public CommunityDao(Context context) {
		super(context);
	}

	@Override
	public Dao<CommunityBean, Integer> getDao() throws SQLException {
		return getHelper().getDao(CommunityBean.class);
	}

}
