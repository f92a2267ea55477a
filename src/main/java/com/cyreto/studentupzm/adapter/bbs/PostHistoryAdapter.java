/*
 * Lists stored PostHistoryBean search words, one item_search_history row per entry showing only
 * the word. The list and context come from the Adapter base class.
 */
package com.cyreto.studentupzm.adapter.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.dao.PostHistoryBean;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class PostHistoryAdapter<T extends BaseModel> extends Adapter {


	public PostHistoryAdapter(Context context, List dataList) {
		super(context, dataList);
	}


	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		// Elements must be PostHistoryBean, or the cast throws; the row count comes from the base
		// class because getCount is not overridden here.
		PostHistoryBean model = (PostHistoryBean) dataList.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_history, null);
		TextView tv_word = ViewHolder.get(convertView,R.id.tv_word);
		// Only the word is shown; no other bean field is read.
		tv_word.setText(model.getWord());
		return convertView;
	}
}
