/*
 * Binds PostModel posts to item_bbs_search_result rows with author name, head image, gender icon,
 * update date, praise, comment and people counts, title and content. Head images go through the
 * ImageNetwrokUtil instance for this context. All other fields are set as text straight from the
 * model, with no blank fallbacks.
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
import com.cyreto.studentupzm.bean.PostModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class PostAdapter<T extends BaseModel> extends Adapter {

	DataManager dataManager;

	private List<PostModel> dataList;

	private Context context;

	public PostAdapter(Context context, List dataList) {
		super(context, dataList);
		// Unchecked cast of the list passed to super, so a wrong element type surfaces as
		// ClassCastException only when its row is bound.
		this.dataList = (List<PostModel>) dataList;
		this.context = context;
		dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
											ViewGroup parent) {
		PostModel model = dataList.get(position);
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
		// The date is shown as stored, whereas PostListAdapter passes it through
		// StringUtil.getTimeDescription.
		tvUserDate.setText(model.getUpdateDate());
		tvParise.setText(model.getPraise());
		tvComment.setText(model.getCommentCount());
		tvPopleCount.setText(model.getPeopleCount());
		tvPostTitle.setText(model.getPostName());
		tvPostSummary.setText(model.getContent());
		// Head image loading is handed to the shared ImageNetwrokUtil instance for this context.
		ImageNetwrokUtil.getInstance(context).setBitmap(model.getHeadImage(),
				ivUserHead, true);
		// Only the exact string "1" picks the man icon; any other value, including an empty
		// string, picks the woman icon.
		if (model.getSex().equals("1")) {
			ivUserGender.setBackgroundResource(R.drawable.icon_man);
		} else {
			ivUserGender.setBackgroundResource(R.drawable.icon_woman);
		}
		return convertView;
	}

}
