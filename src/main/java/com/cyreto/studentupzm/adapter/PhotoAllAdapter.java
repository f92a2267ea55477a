/*
 * Fills a grid with photos. Each cell inflates item_gv_photo once, then loads the PhotoModel's
 * access name into the ivPhoto view as an image URL.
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
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

/**
 * 照片adapter
 * 
 */
public class PhotoAllAdapter<T extends BaseModel> extends Adapter {
	private Context context;

	private List<PhotoModel> dataList;

	DataManager dataManager;

	public PhotoAllAdapter(Context context, List dataList) {
		super(context, dataList);
		this.context = context;
		this.dataList = (List<PhotoModel>)dataList;
		this.dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		PhotoModel model = dataList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_photo, null);
		}
		HttpImageView ivPhoto = ViewHolder.get(convertView, R.id.ivPhoto);
		// The access name is passed unchanged. Unlike the thumbnail grid, there is no blank-name
		// fallback drawable and no size suffix, so every cell requests the URL exactly as stored.
		ivPhoto.loadHttpImage(model.getAccessName());
		return convertView;
	}
}
