/*
 * A two-option switch. Tapping the left or right label makes that option active, shows its
 * matching panel, hides the other, recolors both labels and reports 1 (left) or 2 (right) to a
 * ZNZSwitchCallBack. The state field holds the active side and starts at 1. Constructors inflate
 * and bind the views first, so the title setters and setChoose work right after construction. The
 * callback must be set before any tap or setChoose call, because both call it without a null
 * check.
 */
package com.cyreto.studentupzm.views.znz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.callback.ZNZSwitchCallBack;
import com.cyreto.studentupzm.utils.ViewHolder;

/**
 * 切换
 */
public class ZNZSwitch extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout llLeft;
    private LinearLayout llRight;
    private TextView tvNowCurrent;
    private TextView tvRightCurrent;
    private TextView tvMapMode;
    private TextView tvListMode;
    private ZNZSwitchCallBack znzSwitchCallBack;
    private String titleOne;
    private String titleTwo;
    public ZNZSwitch(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ZNZSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setZnzSwitchCallBack(ZNZSwitchCallBack znzSwitchCallBack) {
        this.znzSwitchCallBack = znzSwitchCallBack;
    }

    //滚动条按钮
    private FrameLayout flSelector;
    //记录滑动按钮的位置 state 1左 2右 offset偏移量
    private int state = 1;
    private int offWidth;

    public String getTitleOne() {
        return titleOne;
    }

    public void setTitleOne(String titleOne) {
        this.titleOne = titleOne;
        // Stores the text and shows it on the left label; a later setText call overwrites the
        // label without touching this field.
        tvMapMode.setText(titleOne);
    }

    public String getTitleTwo() {
        return titleTwo;
    }

    public void setTitleTwo(String titleTwo) {
        this.titleTwo = titleTwo;
        tvListMode.setText(titleTwo);
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_znz_switch,this);
        tvNowCurrent = (TextView) ViewHolder.init(view, R.id.tvLeftCurrent);
        flSelector = (FrameLayout) ViewHolder.init(view, R.id.flSelector);
        tvMapMode = (TextView) ViewHolder.init(view, R.id.tvMapMode);
        tvListMode = (TextView) ViewHolder.init(view, R.id.tvListMode);
        tvRightCurrent = (TextView) ViewHolder.init(view, R.id.tvRightCurrent);
        llLeft =(LinearLayout) ViewHolder.init(view, R.id.llLeft);
        llRight = (LinearLayout) ViewHolder.init(view, R.id.llRight);
        tvListMode.setOnClickListener(this);
        tvMapMode.setOnClickListener(this);
    }
    /**
     * Puts fixed labels on both options. titleOne and titleTwo keep their earlier values, so the
     * getters may no longer match what is shown.
     */
    public void setText(){
        tvMapMode.setText("幼升小");
        tvListMode.setText("小升初");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvMapMode:
                // This check against the current state means a repeated tap on the active left
                // label neither redraws nor fires the callback.
                if (state==2){
                    state = 1;
                    llRight.setVisibility(View.GONE);
                    llLeft.setVisibility(View.VISIBLE);
                    tvMapMode.setTextColor(getResources().getColor(R.color.text_popur));
                    tvListMode.setTextColor(getResources().getColor(R.color.text_color));
                    znzSwitchCallBack.onSelectChoose(state);
                }
                break;
            case R.id.tvListMode:
                // This mirrors the left case: switching from 1 to 2 shows llRight, hides llLeft
                // and highlights the right label.
                if (state==1){
                    state = 2;
                    llRight.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.GONE);
                    tvMapMode.setTextColor(getResources().getColor(R.color.text_color));
                    tvListMode.setTextColor(getResources().getColor(R.color.text_popur));
                    znzSwitchCallBack.onSelectChoose(state);
                }
                break;
        }
    }
    /**
     * Selects an option from code. Unlike onClick, it applies and reports the choice even when
     * that choice is already active; e.g. setChoose(1) while state is 1 still calls
     * onSelectChoose(1). Values other than 1 and 2 do nothing.
     */
    public void setChoose(int choose){
        if (choose==1){
            state = choose;
            llRight.setVisibility(View.GONE);
            llLeft.setVisibility(View.VISIBLE);
            tvMapMode.setTextColor(getResources().getColor(R.color.text_popur));
            tvListMode.setTextColor(getResources().getColor(R.color.text_color));
            znzSwitchCallBack.onSelectChoose(choose);
        }
        if (choose==2){
            state = choose;
            llRight.setVisibility(View.VISIBLE);
            llLeft.setVisibility(View.GONE);
            tvMapMode.setTextColor(getResources().getColor(R.color.text_color));
            tvListMode.setTextColor(getResources().getColor(R.color.text_popur));
            znzSwitchCallBack.onSelectChoose(choose);
        }
    }
}
