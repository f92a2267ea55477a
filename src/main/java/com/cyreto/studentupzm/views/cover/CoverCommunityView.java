/*
 * Compound view that inflates the community cover layout into itself and shows one community name.
 * Both constructors run initView first, so setCommunityName can write straight to the text view;
 * the name is also kept in a field.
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

public class CoverCommunityView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView tvCommunityName;

    private String communityName;

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
        tvCommunityName.setText(communityName);
    }

    public CoverCommunityView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CoverCommunityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With this as root, the inflated children join this LinearLayout and the call returns
        // this view, where the lookup then runs.
        View v = LayoutInflater.from(context).inflate(R.layout.view_cover_community, this);
        tvCommunityName = ViewHolder.init(v, R.id.tvCommunityName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
