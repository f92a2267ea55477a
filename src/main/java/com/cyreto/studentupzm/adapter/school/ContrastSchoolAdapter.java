/*
 * Binds ContrastSchoolModel entries to the item_lv_school row: logo, name, address, star score,
 * viewer count and collection count. getCount is overridden to read this adapter's own list and to
 * report zero when that list is null. Numeric fields arrive as strings and are parsed while the
 * row is bound.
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
import com.cyreto.studentupzm.bean.ContrastSchoolModel;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ViewStar;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

/**
 * 说明：比较列表适配器
 */
public class ContrastSchoolAdapter<T extends BaseModel> extends Adapter {
    private Context context;
    private List<ContrastSchoolModel> list;

    public ContrastSchoolAdapter(Context context, List list) {
        super(context, list);
        this.context = context;
        this.list = (List<ContrastSchoolModel>) list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public View getAdapterViewAtPosition(final int position, View convertView,
                                         ViewGroup parent) {

        final ContrastSchoolModel schoolListModel = (ContrastSchoolModel) list
                .get(position);

        // Only fresh rows are inflated; reused rows keep their earlier content until each field is
        // set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_lv_school, null);
        }

        HttpImageView school_list_logo = (HttpImageView) ViewHolder.init(
                convertView, R.id.school_list_logo);
        TextView school_list_name = (TextView) ViewHolder.init(convertView,
                R.id.school_list_name);
        TextView school_list_address = (TextView) ViewHolder.init(convertView,
                R.id.school_list_address);
        ViewStar school_list_viewstar = (ViewStar) ViewHolder.init(convertView,
                R.id.school_list_viewstar);
        TextView school_list_seen_count = (TextView) ViewHolder.init(
                convertView, R.id.school_list_seen_count);
        TextView school_list_collection = (TextView) ViewHolder.init(
                convertView, R.id.school_list_collection);
        // The logo is set only when both the school type and the code are non-blank, since both go
        // through Integer.parseInt; if either is blank the logo view is left as it was. Values
        // that are not numeric still throw NumberFormatException.
        if(!StringUtil.isBlank(schoolListModel.getSchoolType()) && !StringUtil.isBlank(schoolListModel.getCode())){
            StudentUpUtil.setSchoolLogo(Integer.parseInt(schoolListModel.getSchoolType()),
                    Integer.parseInt(schoolListModel.getCode()),school_list_logo);
        }

        school_list_name.setText(schoolListModel.getSchoolName());
        // A blank address shows the placeholder 暂无数据 instead of an empty line.
        if(StringUtil.isBlank(schoolListModel.getAddress())){
            school_list_address.setText("暂无数据");
        }else{
            school_list_address.setText(schoolListModel.getAddress());
        }
        // The graded string is parsed with no blank check, so a null or empty value throws; "4.5"
        // becomes the score 4.5f for the star view.
        school_list_viewstar.setScoreNum(Float.parseFloat(schoolListModel
                .getGraded()));
        // The counts are shown as the raw strings from the model, with no number formatting.
        school_list_seen_count.setText(schoolListModel.getPeopleCount());
        school_list_collection.setText(schoolListModel.getCollectionTimes());

        return convertView;
    }

}
