/*
 * Binds ArticleModel items to rows of the item_lv_article layout, showing cover, title, relative
 * update time and two counters. The list lives in the Adapter base class, and this class only
 * supplies the row count and fills one row per call. A recycled row is reused when one is passed
 * in.
 */
package com.cyreto.studentupzm.adapter.baby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.ArticleModel;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

public class ArticleAdapter<T extends BaseModel> extends Adapter {

	public ArticleAdapter(Context context, List dataList) {
		super(context, dataList);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		// Every element must be an ArticleModel, or this cast throws ClassCastException.
		ArticleModel model = (ArticleModel) dataList.get(position);
		// A row is inflated only when no recycled view is offered; with a null root, the layout's
		// root params are not resolved against the parent.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_article, null);
		HttpImageView ivArticle = ViewHolder.get(convertView, R.id.ivArticle);
		TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitle);
		TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
		TextView tvHot = ViewHolder.get(convertView, R.id.tvHot);
		TextView tvPeople = ViewHolder.get(convertView, R.id.tvPeople);
		// Without a cover address the default drawable is set as background, so no network load
		// starts for this row.
		if (StringUtil.isBlank(model.getCoverImage()))
			ivArticle.setBackgroundResource(R.drawable.hous_dftpic);
		else
			ivArticle.loadHttpImage(model.getCoverImage());
		tvTitle.setText(model.getTitle());
		tvTime.setText(StringUtil.getTimeDescription(model.getUpdateDate()));
		tvPeople.setText(model.getPraiseCount());
		tvHot.setText(model.getPeopleCount());
		return convertView;
	}

}
