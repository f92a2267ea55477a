/*
 * Binds only the post title from each PostListNewModel into rows of the item_my_post_new layout,
 * inflating a new row only when none is passed in for reuse.
 */
package com.cyreto.studentupzm.adapter.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.PostListNewModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class CircleListNewTopAdapter<T extends BaseModel> extends Adapter {

    DataManager dataManager;

    public CircleListNewTopAdapter(Context context, List dataList) {
        super(context, dataList);
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        // Every entry must be a PostListNewModel, or the cast throws ClassCastException.
        PostListNewModel model = (PostListNewModel) dataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_post_new, null);
        }
        TextView tvPostTitle = ViewHolder.get(convertView, R.id.tvPostTitle);
        // "&nbsp;" entities become plain spaces, as in the other post adapters.
        tvPostTitle.setText(model.getTitle().replaceAll("&nbsp;", " "));
        return convertView;
    }
}
