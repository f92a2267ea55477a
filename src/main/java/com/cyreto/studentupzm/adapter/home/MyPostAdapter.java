/*
 * Supplies post rows from the item_parent_circle layout for a list of PostNewModel items, looking
 * up the head image, name, date, title, summary and comment views of each row.
 */
package com.cyreto.studentupzm.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.PostNewModel;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class MyPostAdapter<T extends BaseModel> extends Adapter {


    /**
     * Keeps no context of its own; inflation below uses the context stored by the base Adapter.
     */
    public MyPostAdapter(Context context, List list) {
        super(context, list);

    }

    @Override
    public View getAdapterViewAtPosition(final int position, View convertView,
                                         ViewGroup parent) {
        // The cast requires the base class's list to hold PostNewModel objects; a different
        // element type throws ClassCastException.
        PostNewModel model = (PostNewModel) dataList.get(position);
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_parent_circle, null);
        }
        ImageView ivUserHead = ViewHolder.get(convertView, R.id.ivUserHead);
        TextView tvUserName = ViewHolder.get(convertView, R.id.tvUserName);
        TextView tvUserDate = ViewHolder.get(convertView, R.id.tvUserDate);
        TextView tvPostTitle = ViewHolder.get(convertView, R.id.tvPostTitle);
        TextView tvPostSummary = ViewHolder.get(convertView, R.id.tvPostSummary);
        TextView tvComment = ViewHolder.get(convertView, R.id.tvComment);


        return convertView;
    }


}
