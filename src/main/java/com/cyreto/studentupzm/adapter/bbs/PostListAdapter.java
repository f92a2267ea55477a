/*
 * Binds PostListModel posts to item_bbs_search_result, the layout PostAdapter also fills. Besides
 * copying fields, it formats the update date into a relative description, shows a blank comment
 * count as "0" and a blank content as "暂无数据". Gender selects one of two icons, and the head image
 * is loaded through the ImageNetwrokUtil instance for this context.
 */
package com.cyreto.studentupzm.adapter.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.PostListModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class PostListAdapter<T extends BaseModel> extends Adapter {

	DataManager dataManager;

	private List<PostListModel> dataList;

	private Context context;

	public PostListAdapter(Context context, List dataList) {
		super(context, dataList);
		// Same list object given to super; the unchecked cast means a wrong element type throws
		// only when its row is bound.
		this.dataList = (List<PostListModel>) dataList;
		this.context = context;
		dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		PostListModel model = dataList.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bbs_search_result, null);
		ImageView ivUserHead = ViewHolder.get(convertView, R.id.ivUserHead);
		TextView tvUserName = ViewHolder.get(convertView, R.id.tvUserName);
		ImageView ivUserGender = ViewHolder.get(convertView, R.id.ivUserGender);
		TextView tvUserDate = ViewHolder.get(convertView, R.id.tvUserDate);
		TextView tvParise = ViewHolder.get(convertView, R.id.tvParise);
		TextView tvComment = ViewHolder.get(convertView, R.id.tvComment);
		TextView tvPopleCount = ViewHolder.get(convertView, R.id.tvPopleCount);
		TextView tvPostTitle = ViewHolder.get(convertView, R.id.tvPostTitle);
		TextView tvPostSummary = ViewHolder.get(convertView, R.id.tvPostSummary);

		tvUserName.setText(model.getNickName());
		// StringUtil.getTimeDescription turns the stored update date into display text instead of
		// showing it as stored.
		tvUserDate.setText(StringUtil.getTimeDescription(model.getUpdateDate()));
		tvParise.setText(model.getPraise());
		// A blank comment count is shown as "0", so the counter text is never empty.
		if(StringUtil.isBlank(model.getCommentCount())){
			tvComment.setText("0");
		}else {
			tvComment.setText(model.getCommentCount());
		}
		
		tvPopleCount.setText(model.getPeopleCount());
		tvPostTitle.setText(model.getPostName());
		// Only the exact string "1" selects the man icon; every other value selects the woman
		// icon.
		if (model.getSex().equals("1")) {
			ivUserGender.setBackgroundResource(R.drawable.icon_man);
		} else {
			ivUserGender.setBackgroundResource(R.drawable.icon_woman);
		}
		ImageNetwrokUtil.getInstance(context).setBitmap(model.getHeadImage(),ivUserHead, true);
		// A blank content shows the placeholder "暂无数据" in the summary line.
		if (StringUtil.isBlank(model.getContent())) {
			tvPostSummary.setText("暂无数据");
		}else {
			tvPostSummary.setText(model.getContent());
		}
		
		return convertView;
	}
	

}
