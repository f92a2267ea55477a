/*
 * Fills blackboard rows with a cover image, title, people count and digest taken from the
 * BlackboardModelNew at each position of the base class's list.
 */
package com.cyreto.studentupzm.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.BlackboardModelNew;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

public class HomeBlackboardAdapter<T extends BaseModel> extends Adapter {


    private Context context;
    private int type;
    public HomeBlackboardAdapter(Context context, List<BlackboardModelNew> list, int type) {
        super(context, list);
        this.context = context;
        this.type = type;
    }

    @Override
    public View getAdapterViewAtPosition(final int position, View convertView,
                                         ViewGroup parent) {
        // The item is read from the base class's dataList and cast, so the list must hold
        // BlackboardModelNew objects or a ClassCastException follows.
        BlackboardModelNew model = (BlackboardModelNew) dataList.get(position);
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_blackboard, null);
        }
        HttpImageView ivSchoolImage = ViewHolder.get(convertView, R.id.ivSchoolImage);
        TextView tvSchoolName = ViewHolder.get(convertView, R.id.tvSchoolName);
        TextView tvPeopleCount = ViewHolder.get(convertView, R.id.tvPeopleCount);
        TextView tvSummary = ViewHolder.get(convertView, R.id.tvSummary);

        // Every shown field is set on each bind, so a recycled row shows only the values of its
        // current item.
        ivSchoolImage.loadHttpImage(model.getCoverImage());
        tvSchoolName.setText(model.getTitle());
        tvPeopleCount.setText(model.getPeopleCount());
        tvSummary.setText(model.getDigest());

        return convertView;
    }

}
