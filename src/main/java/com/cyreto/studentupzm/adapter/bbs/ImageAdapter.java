/*
 * Shows a list of image address strings, one HttpImageView per item_image row, loading each
 * address when its row is bound.
 */
package com.cyreto.studentupzm.adapter.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

public class ImageAdapter<T extends BaseModel> extends Adapter {

	DataManager dataManager;
	private List<String> dataList;

	private Context context;

	public ImageAdapter(Context context, List dataList) {
		super(context, dataList);
		this.context = context;
		// Unchecked cast: elements are read as String, so a non-string element fails only when its
		// row is bound.
		this.dataList = (List<String>) dataList;
		dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		String model =  dataList.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_image, null);
		HttpImageView ivImage = ViewHolder.get(convertView, R.id.ivImage);
		// The string goes straight to loadHttpImage with no blank check.
		ivImage.loadHttpImage(model);
		
		return convertView;
	}

}
