/*
 * Compound view that inflates the school cover layout into itself and shows a community's name and
 * address. Both constructors call initView before returning, so the two text views are looked up
 * before any setter can run. Each setter keeps the string in a field and writes it straight into
 * its text view.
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

public class CoverCommunityOldView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView tvSchoolName;
    private TextView tvSchoolAddress;

    private String communityName;
    private String communityAddress;

    /**
     * Relies on initView having set tvSchoolName, which every constructor does.
     */
    public void setCommunityName(String communityName) {
        this.communityName = communityName;
        tvSchoolName.setText(communityName);
    }

    public void setCommunityAddress(String communityAddress) {
        this.communityAddress = communityAddress;
        tvSchoolAddress.setText(communityAddress);
    }

    public CoverCommunityOldView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CoverCommunityOldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout's children to this LinearLayout and returns
        // this view, so the id lookups below search the whole inflated tree.
        View v = LayoutInflater.from(context).inflate(R.layout.view_school_cover, this);
        tvSchoolName = ViewHolder.init(v, R.id.tvSchoolName);
        // The address is read from the school_list_address id in the same school cover layout.
        tvSchoolAddress = ViewHolder.init(v, R.id.school_list_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
