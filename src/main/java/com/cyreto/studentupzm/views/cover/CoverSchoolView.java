/*
 * Compound view that inflates the school cover layout into itself and shows only a school name.
 * Both constructors call initView, so setSchoolName can write straight to the text view; the name
 * is also kept in a field.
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

public class CoverSchoolView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView tvSchoolName;

    private String schoolName;

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
        tvSchoolName.setText(schoolName);
    }

    public CoverSchoolView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CoverSchoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With this as root the inflated views become children of this LinearLayout, and v is this
        // view.
        View v = LayoutInflater.from(context).inflate(R.layout.view_school_cover, this);
        tvSchoolName = ViewHolder.init(v, R.id.tvSchoolName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
