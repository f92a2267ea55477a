/*
 * Supplies BaseDao<PostHistoryBean, Integer> with its ORMLite Dao, asking the helper again on
 * every getDao call; a SQLException from the helper propagates.
 */
package com.cyreto.studentupzm.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 帖子历史本地数据库存储Dao
 *
 */
public class PostHistoryDao extends BaseDao<PostHistoryBean, Integer>{

	public PostHistoryDao(Context context) {
		super(context);
	}

	@Override
	public Dao<PostHistoryBean, Integer> getDao() throws SQLException {
		return getHelper().getDao(PostHistoryBean.class);
	}

}
