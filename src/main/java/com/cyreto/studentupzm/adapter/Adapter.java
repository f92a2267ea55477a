/*
 * Minimal BaseAdapter over a raw List. It counts rows, returns items by index, uses the index as
 * the id, and hands each row view to the subclass through getAdapterViewAtPosition.
 */
package com.cyreto.studentupzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter over dataList; subclasses build each row in getAdapterViewAtPosition.
 */
public abstract class Adapter extends BaseAdapter {

    protected Context context;
    protected List dataList;

    public Adapter(Context context, List dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getAdapterViewAtPosition(position, convertView, parent);
    }

    public abstract View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent);
}
