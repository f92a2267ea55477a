/*
 * Supplies home list rows from the item_home layout, inflating one only when no recycled view is
 * offered and binding no item data to it.
 */
package com.cyreto.studentupzm.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.common.DataManager;

import java.util.List;

public class HomeAdapter<T extends BaseModel> extends Adapter {

    DataManager dataManager;

    public HomeAdapter(Context context, List list) {
        super(context, list);
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView,
                                         ViewGroup parent) {
        // The inflater uses the context field of the base Adapter, since this class keeps none of
        // its own; position is not read.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home, null);
        }
        return convertView;
    }
}
