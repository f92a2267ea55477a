/*
 * Binds BBSHomelModel entries to the item_bbs_school layout also used for BBSHomelBean, filling
 * board name, people and post counts, logo and latest post name. Unlike that bean version it never
 * writes into the model: the school logo call runs only when both code and school type are
 * present. The constructor also fetches the DataManager instance for this context.
 */
package com.cyreto.studentupzm.adapter.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BBSHomelModel;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

/**绑定我的校园页面用数据
 *
 */
public class BBSSchoolModelAdapter<T extends BaseModel> extends Adapter {

	DataManager dataManager;
	/**
	 * Typed handle on the list passed to super; row lookup indexes this field directly by
	 * position.
	 */
	private List<BBSHomelModel> list;
	private Context context;
	public BBSSchoolModelAdapter(Context context, List list) {
		super(context, list);
		this.context = context;
		this.list = list;
		dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		// Position must lie within the list, or get throws IndexOutOfBoundsException.
		BBSHomelModel model = list.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_school, null);	

		HttpImageView bbsSchoolLogo = ViewHolder.get(convertView, R.id.bbs_school_logo);
		TextView tvBBSTitle = ViewHolder.get(convertView, R.id.tvBBSTitle); // 院校名称
		TextView tvSeenCount = ViewHolder.get(convertView, R.id.tvSeenCount); // 人数
		TextView tvPostCount = ViewHolder.get(convertView, R.id.tvPostCount); // 我的校园发帖数 
		TextView bbsSchoolSummary = ViewHolder.get(convertView, R.id.bbs_school_summary); // 较新的帖子名字
		// Code and schoolType are checked for blank. When both are set, schoolType must hold an int string, since a
		// non-numeric type makes parseInt throw NumberFormatException.
		if(!StringUtil.isBlank(model.getCode()) && !StringUtil.isBlank(model.getSchoolType())){
			// Code must be an integer string too; both values are parsed before
			// StudentUpUtil.setSchoolLogo is called.
			StudentUpUtil.setSchoolLogo(Integer.parseInt(model.getSchoolType()), Integer.parseInt(model.getCode()), bbsSchoolLogo);
		}
		
		tvBBSTitle.setText(model.getBbsName());
		tvSeenCount.setText(model.getPeopleCount());
		tvPostCount.setText(model.getPostSize());
		// The logo address is loaded after the setSchoolLogo call, for every row whether or not
		// that call ran.
		bbsSchoolLogo.loadHttpImage(model.getLogoImage());
		// A blank post name shows the placeholder text "暂无数据".
		if (StringUtil.isBlank(model.getPostName())) {
			bbsSchoolSummary.setText("暂无数据");
		}else {
			bbsSchoolSummary.setText(model.getPostName());
		}
		return convertView;
	}

}
