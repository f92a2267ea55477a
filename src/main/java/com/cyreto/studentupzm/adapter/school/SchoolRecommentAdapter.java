/*
 * Fills recommended-school cells with a SchoolModel's name and logo. StudentUpUtil picks the logo
 * from the model's school type and code, which arrive as strings and are parsed to ints here.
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
import com.cyreto.studentupzm.bean.SchoolModel;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

public class SchoolRecommentAdapter<T extends BaseModel> extends Adapter {
	private Context context;
	private List<SchoolModel> list;
	public SchoolRecommentAdapter(Context context, List list) {
		super(context, list);
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero cells instead of a NullPointerException.
		return list != null ? list.size() : 0;
	}
	
	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		SchoolModel model = list.get(position);
		// Both values are parsed before inflating. A non-integer string therefore throws
		// NumberFormatException before any view is made or recycled; for example "3" and "101"
		// parse to 3 and 101.
		int schoolType = Integer.parseInt(model.getSchoolType());
		int code = Integer.parseInt(model.getCode());
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_vp_school_gv, null);
		}
        HttpImageView ivSchool = ViewHolder.init(convertView, R.id.schoolDetail_log);
        TextView tvSchoolName = ViewHolder.init(convertView, R.id.schoolDetail_name);
        tvSchoolName.setText(model.getSchoolName());
        StudentUpUtil.setSchoolLogo(schoolType,code,ivSchool);
		return convertView;
	}
}
