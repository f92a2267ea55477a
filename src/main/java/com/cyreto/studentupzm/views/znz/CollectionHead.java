/*
 * A three-tab header. Clicking one of three text labels marks it as selected: its text gets the
 * highlight color, its matching image gets a background drawable, the other two are cleared, and
 * the tab number 1, 2 or 3 goes to a ZNZSwitchCallBack. Every constructor inflates the layout and
 * binds the children before returning. The callback has to be set before the first click, because
 * onClick calls it without a null check.
 */
package com.cyreto.studentupzm.views.znz;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.callback.ZNZSwitchCallBack;
import com.cyreto.studentupzm.utils.ViewHolder;

public class CollectionHead extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView headSchool;
    private TextView headCommunity;
    private TextView headNote;
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    //记录高亮的状态1,2,3
    private int code;
    public void setZnzSwitchCallBack(ZNZSwitchCallBack znzSwitchCallBack) {
        this.znzSwitchCallBack = znzSwitchCallBack;
    }

    private ZNZSwitchCallBack znzSwitchCallBack;
    public CollectionHead(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CollectionHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CollectionHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // Passing this as the root attaches the inflated children directly under this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_collection_head,this);
        ivOne = (ImageView) ViewHolder.init(view,R.id.ivOne);
        headSchool = (TextView) ViewHolder.init(view,R.id.head_school);
        headSchool.setOnClickListener(this);
        headCommunity = (TextView) ViewHolder.init(view,R.id.head_community);
        ivTwo =(ImageView) ViewHolder.init(view,R.id.ivTwo);
        headCommunity.setOnClickListener(this);
        headNote = (TextView) ViewHolder.init(view,R.id.head_note);
        ivThree = (ImageView) ViewHolder.init(view,R.id.ivThree);
        headNote.setOnClickListener(this);
        initImageChange();
    }

    private void initImageChange(){
        // Reads the school label's width during construction and stores it as the per-tab slide
        // offset.
        changeWidth = headSchool.getWidth();
    }

    private int changeWidth;
    /**
     * setBackground(Drawable) requires API 16, which is why the annotation is here.
     */
    @TargetApi(16)
    @Override
    public void onClick(View v) {
        //切换中滑块偏移的位置
        TranslateAnimation translate = new TranslateAnimation(code*changeWidth,
                 code*(changeWidth),0, 0);
        translate.setFillAfter(true);
        translate.setDuration(300);
        // Each branch follows the same pattern for its own tab: highlight color on the chosen
        // label, default color on the others, indicator drawable on the chosen image, no
        // background on the others, then the callback. Clicks on any other id change nothing.
        switch (v.getId()){
            case R.id.head_school:
                code = 1;
                headSchool.setTextColor(getResources().
                        getColor(R.color.text_popur));
                headCommunity.setTextColor(getResources().
                            getColor(R.color.text_color));
                headNote.setTextColor(getResources().
                        getColor(R.color.text_color));

                ivOne.setBackgroundResource(R.drawable.search_top_white);
                ivTwo.setBackground(null);
                ivThree.setBackground(null);
                // The reported number always equals the value just stored in code, so the listener
                // and the stored state agree.
                znzSwitchCallBack.onSelectChoose(1);
                break;
            case R.id.head_community:
                code = 2;
                headCommunity.setTextColor(getResources().
                        getColor(R.color.text_popur));
                headSchool.setTextColor(getResources().
                        getColor(R.color.text_color));
                headNote.setTextColor(getResources().
                        getColor(R.color.text_color));

                ivOne.setBackground(null);
                ivTwo.setBackgroundResource(R.drawable.search_top_white);
                ivThree.setBackground(null);
                znzSwitchCallBack.onSelectChoose(2);
                break;
            case R.id.head_note:
                code = 3 ;
                headNote.setTextColor(getResources().
                        getColor(R.color.text_popur));
                headSchool.setTextColor(getResources().
                        getColor(R.color.text_color));
                headCommunity.setTextColor(getResources().
                        getColor(R.color.text_color));

                ivOne.setBackground(null);
                ivTwo.setBackground(null);
                ivThree.setBackgroundResource(R.drawable.search_top_white);
                znzSwitchCallBack.onSelectChoose(3);
                break;
        }
    }
}
