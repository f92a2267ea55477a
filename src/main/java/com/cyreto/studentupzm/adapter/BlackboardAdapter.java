/*
 * Builds list rows for blackboard posts in one of three layouts, chosen by the type given at
 * construction. getAdapterViewAtPosition inflates the layout for that type only when no recycled
 * view is passed in. It then fills the view from the BlackboardModelNew at that position with a
 * cover image or a default drawable, the title and the digest. The type never changes after
 * construction, so a recycled view always has the layout the binding switch expects.
 */
package com.cyreto.studentupzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.BlackboardModelNew;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

/**
 * 黑板报adapter
 * 
 */
public class BlackboardAdapter<T extends BaseModel> extends Adapter {
	private Context context;

	private List<BlackboardModelNew> dataList;

	/**
	 * Selects the row layout. The values 1, 2 and 3 each map to their own layout and set of view
	 * ids in both switches below, so the same value drives inflation and binding and the looked-up
	 * ids exist in the inflated view.
	 */
	private int type;

	DataManager dataManager;

	public BlackboardAdapter(Context context, List<BlackboardModelNew> dataList, int type) {
		super(context, dataList);
		this.context = context;
		this.dataList = (List<BlackboardModelNew>)dataList;
		this.type = type;
		this.dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		BlackboardModelNew model = dataList.get(position);
		if (convertView == null){
			switch (type){
				case 1:
					convertView = LayoutInflater.from(context).inflate(R.layout.item_blackboard_school, null);
					break;
				case 2:
					convertView = LayoutInflater.from(context).inflate(R.layout.item_blackboard_policy, null);
					break;
				case 3:
					convertView = LayoutInflater.from(context).inflate(R.layout.item_blackboard_system, null);
					break;
			}
		}

		// Binding runs for new and recycled views alike, so each shown field is set again on every
		// call instead of keeping the previous row's values.
		switch (type){
			case 1:
				HttpImageView ivSchoolImage = ViewHolder.get(convertView, R.id.ivSchoolImage);
				TextView tvSchoolName = ViewHolder.get(convertView, R.id.tvSchoolName);
				TextView tvSchoolContent = ViewHolder.get(convertView, R.id.tvSchoolContent);

				// A blank cover URL shows a small default drawable as the background. Otherwise
				// the URL is loaded with a fixed query suffix appended, the same suffix the other
				// two layouts use.
				if (StringUtil.isBlank(model.getCoverImage())) {
					ivSchoolImage.setBackgroundResource(R.drawable.hous_dftpic_small);
				} else {
					ivSchoolImage.loadHttpImage(model.getCoverImage()+"?imageView2/2/w/2131230834");
				}
				tvSchoolName.setText(model.getTitle());
				tvSchoolContent.setText(model.getDigest());
				break;
			case 2:
				HttpImageView ivImage = ViewHolder.get(convertView, R.id.ivImage);
				TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitle);
				TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
				if (StringUtil.isBlank(model.getCoverImage())) {
					ivImage.setBackgroundResource(R.drawable.hous_dftpic);
				} else {
					ivImage.loadHttpImage(model.getCoverImage()+"?imageView2/2/w/2131230834");
				}
				tvContent.setText(model.getDigest());
				tvTitle.setText(model.getTitle());
				break;
			case 3:
				TextView tvSystemTitle = ViewHolder.get(convertView, R.id.tvSystemTitle);
				TextView tvSystemContent = ViewHolder.get(convertView, R.id.tvSystemContent);
				// The system layout reuses the ivImage id that the policy layout also uses, looked
				// up inside the inflated system row.
				HttpImageView ivNewsImage = ViewHolder.get(convertView, R.id.ivImage);

				if (StringUtil.isBlank(model.getCoverImage())) {
					ivNewsImage.setBackgroundResource(R.drawable.hous_dftpic);
				} else {
					ivNewsImage.loadHttpImage(model.getCoverImage()+"?imageView2/2/w/2131230834");
				}

				tvSystemTitle.setText(model.getTitle());
				tvSystemContent.setText(model.getDigest());
				break;
		}
		return convertView;
	}
}
