/*
 * Binds PostNewModel items to item_lv_article_new rows, showing cover, title, digest, share count
 * and browse count. Unlike most sibling adapters it keeps its own typed list field. Both the row
 * count and each row read from that field rather than from the base class one.
 */
package com.cyreto.studentupzm.adapter.baby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.PostNewModel;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

/**
 * Adapter(文章相关)
 *
 */
public class ArticleNewAdapter<T extends BaseModel> extends Adapter {

	/**
	 * Hides the inherited list field and is set to the same list object the constructor passes to
	 * super.
	 */
	private List<T> dataList;

	public ArticleNewAdapter(Context context, List dataList) {
		super(context, dataList);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		// Elements must be PostNewModel, or the cast throws ClassCastException.
		PostNewModel model = (PostNewModel) dataList.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_article_new, null);
		HttpImageView ivArticle = ViewHolder.get(convertView, R.id.ivArticle);
		TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitle);
		TextView tvDigest = ViewHolder.get(convertView, R.id.tvDigest);
		TextView tvHot = ViewHolder.get(convertView, R.id.tvHot);
		TextView tvShareCount = ViewHolder.get(convertView, R.id.tvShareCount);
		if (StringUtil.isBlank(model.getCoverImage()))
			ivArticle.setBackgroundResource(R.drawable.hous_dftpic);
		else
			ivArticle.loadHttpImage(model.getCoverImage() + "?imageView2/2/w/2131230834");
		tvTitle.setText(model.getTitle());
		tvShareCount.setText(model.getShareCount());
		tvHot.setText(model.getBrowseCount());
		// The digest goes through StudentUpUtil.checkDigest before display rather than being shown
		// as stored.
		tvDigest.setText(StudentUpUtil.checkDigest(model.getDigest()));
		return convertView;
	}

}
