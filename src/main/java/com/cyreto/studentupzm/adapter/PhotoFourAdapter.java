/*
 * Fills a photo thumbnail grid from PhotoModel items. Each cell inflates item_gv_photo_four once.
 * It then shows a small default drawable when the access name is blank, or loads that URL with a
 * fixed query suffix appended, the same suffix used for blackboard cover images.
 */
package com.cyreto.studentupzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.PhotoModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

/**
 * 照片缩略图adapter
 * 
 */

public class PhotoFourAdapter<T extends BaseModel> extends Adapter {
	private Context context;

	private List<PhotoModel> dataList;

	DataManager dataManager;

	public PhotoFourAdapter(Context context, List dataList) {
		super(context, dataList);
		this.context = context;
		this.dataList = (List<PhotoModel>)dataList;
		this.dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		PhotoModel model = dataList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_photo_four, null);
		}
		HttpImageView ivPhoto = ViewHolder.get(convertView, R.id.ivPhoto);
		// A blank access name never starts a network load. The small default drawable is set as
		// the view's background instead.
		if (StringUtil.isBlank(model.getAccessName())) {
			ivPhoto.setBackgroundResource(R.drawable.hous_dftpic_small);
		} else {
			ivPhoto.loadHttpImage(model.getAccessName()+"?imageView2/2/w/2131230834");
		}
		return convertView;
	}
}
