/*
 * Finds child views by id and casts them to whatever type the caller assigns them to. The adapter
 * form caches each lookup in a SparseArray kept as the row view's tag, so later calls for the same
 * recycled row skip findViewById.
 */
package com.cyreto.studentupzm.utils;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

/**
 * Typed view look-ups.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T init(Activity activity, int id) {
        // The cast is unchecked, so a wrong type fails only where the result is used.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T init(View view, int id) {
        return (T) view.findViewById(id);
    }

    /** Adapter form: the child views found are kept in the convertView's tag and reused. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The tag must be empty or hold this cache; any other object there makes this cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing child is stored as null, so it is searched for again on every call.
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
