/*
 * Compound view that inflates the school cover layout into itself and shows a school's name and
 * address in two text views. initView runs in each constructor, so both views exist before
 * setSchoolName or setSchoolAddress is called. Each setter stores its string and pushes it to the
 * matching text view at once.
 */
package com.cyreto.studentupzm.views.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.utils.ViewHolder;

public class CoverSchoolOldView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView tvSchoolName;
    private TextView tvSchoolAddress;

    private String schoolName;
    private String schoolAddress;

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
        tvSchoolName.setText(schoolName);
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
        tvSchoolAddress.setText(schoolAddress);
    }

    public CoverSchoolOldView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CoverSchoolOldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is attached to this view as root, so v is this view and holds the inflated
        // children.
        View v = LayoutInflater.from(context).inflate(R.layout.view_school_cover, this);
        tvSchoolName = ViewHolder.init(v, R.id.tvSchoolName);
        // The address text view comes from the school_list_address id.
        tvSchoolAddress = ViewHolder.init(v, R.id.school_list_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
