/*
 * Binds SchoolListModel items to school list rows that show a logo, name, address, star rating,
 * view count and collection count. Each call takes the model at the position, reuses or inflates
 * item_lv_school and fills every field. It parses the model's numeric strings wherever a widget
 * needs a number.
 */
package com.cyreto.studentupzm.adapter.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.SchoolListModel;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ViewStar;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

public class SchoolAdapter<T extends BaseModel> extends Adapter {
	private Context context;
	/**
	 * The same list that is handed to super; getCount reads it, so a null list gives zero rows
	 * instead of failing.
	 */
	private List<SchoolListModel> list;
	public SchoolAdapter(Context context, List list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		final SchoolListModel schoolListModel = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_school, null);
		}
		HttpImageView school_list_logo = ViewHolder.init(convertView, R.id.school_list_logo);
		TextView school_list_name = ViewHolder.init(convertView, R.id.school_list_name);
		TextView school_list_address = ViewHolder.init(convertView,R.id.school_list_address);
        ViewStar school_list_viewStar = ViewHolder.init(convertView,R.id.school_list_viewstar);
        TextView school_list_seen_count = ViewHolder.init(convertView,R.id.school_list_seen_count);
        TextView school_list_collection = ViewHolder.init(convertView,R.id.school_list_collection);

        // schoolType and code must be decimal integer strings such as "2" and "15". Otherwise
        // Integer.parseInt throws NumberFormatException, and the row stops before any text is set.
        StudentUpUtil.setSchoolLogo(Integer.parseInt(schoolListModel.getSchoolType()),
                Integer.parseInt(schoolListModel.getCode()),school_list_logo);
		school_list_name.setText(schoolListModel.getSchoolName());
		// A blank address shows the placeholder text instead. Because one of the two branches
		// always sets the text, a recycled row never keeps another school's address.
		if(StringUtil.isBlank(schoolListModel.getAddress())){
			school_list_address.setText("暂无数据");
		}else{
		school_list_address.setText(schoolListModel.getAddress());
		}
		// graded must parse as a float; for example "4.5" becomes a score of 4.5f on the star
		// view.
		school_list_viewStar.setScoreNum(Float.parseFloat(schoolListModel.getGraded()));//评分
		school_list_seen_count.setText(schoolListModel.getPeopleCount());//围观数
		school_list_collection.setText(schoolListModel.getCollectionTimes());//收藏数
		return convertView;
	}
}
