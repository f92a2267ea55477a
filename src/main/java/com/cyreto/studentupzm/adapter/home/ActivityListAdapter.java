/*
 * Binds activity rows with cover, title, capacity, remaining places, an F-coin figure and a
 * countdown, and reports taps on the detail label to a Handler supplied by the caller. Each bind
 * first computes the remaining places into the viariable field. It then uses that count together
 * with the start and end times to choose between three started states and the not-started state.
 * The detail listener posts a message with what 0 and the activity id, leaving the Handler to
 * decide what to do with it.
 */
package com.cyreto.studentupzm.adapter.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.ActivityModel;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.TimeupLayout;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

public class ActivityListAdapter<T extends BaseModel> extends Adapter {

    private List<ActivityModel> list;
    private Context context;
    DataManager dataManager;
    private Handler mHandler;
    /**
     * Scratch value rewritten on every bind; it only means the remaining places while one row is
     * being bound.
     */
    private int viariable;


    public ActivityListAdapter(Context context, List<ActivityModel> list, Handler mHandler) {
        super(context, list);
        this.list = list;
        this.context = context;
        this.mHandler = mHandler;
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public View getAdapterViewAtPosition(final int position, View convertView,
                                         ViewGroup parent) {
        final ActivityModel model = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_list, null);
        }

        HttpImageView ivActivityPost = (HttpImageView) ViewHolder.get(convertView, R.id.ivActivityPost);
        TimeupLayout tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tvFicon = (TextView) ViewHolder.get(convertView, R.id.tvFicon);
        TextView tvTotalCount = (TextView) ViewHolder.get(convertView, R.id.tvTotalCount);
        TextView tvViariable = (TextView) ViewHolder.get(convertView, R.id.tvViariable);
        TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tvTitle);
        TextView tvActivityDetail = (TextView) ViewHolder.get(convertView, R.id.tvActivityDetail);
        ImageView ivNoSize = (ImageView) ViewHolder.get(convertView, R.id.ivNoSize);
        ImageView ivBackg = (ImageView) ViewHolder.get(convertView, R.id.ivBackg);

        //设置图片
        ivActivityPost.loadHttpImage(model.getCoverImage());
        //设置标题
        tvTitle.setText(model.getActivityName());
        //设置人数
        tvTotalCount.setText(model.getSize());

        // 剩余名额 = 总人数 - 已报名人数
        viariable = 0;
        // Both counts must be non-blank; otherwise the count stays 0 and a started activity shows
        // as full. Size "50" with personCount "48" gives 2, and parseInt throws
        // NumberFormatException on text that is not a whole number.
        if (!StringUtil.isBlank(model.getSize()) && !StringUtil.isBlank(model.getPersonCount())) {
            viariable = Integer.parseInt(model.getSize())-Integer.parseInt(model.getPersonCount());
            if(viariable<=0){
            }
        }



        // A new listener is set on every bind, so a recycled row reports the position it currently
        // shows; the id is read from the list at tap time.
        tvActivityDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.obj = list.get(position).getActivityId();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        });

        if (StringUtil.getTimes(model.getBeginDate()) < System.currentTimeMillis()) {
            long millionSeconds = StringUtil.getTimes(model.getEndDate()) - System
                    .currentTimeMillis();

            // No places left is checked before the end time: the timer gets 0 and both overlays
            // show with "0", even if the end is still ahead.
            if(viariable<=0){
                tv_time.initdata(0);
                ivNoSize.setVisibility(View.VISIBLE);
                ivBackg.setVisibility(View.VISIBLE);
                tvViariable.setText("0");

            }else if (millionSeconds <= 0){
                // Ended with places left: the overlays and "0" are shown, but initdata is not
                // called in this case.
                tvViariable.setText("0");
                ivNoSize.setVisibility(View.VISIBLE);
                ivBackg.setVisibility(View.VISIBLE);
            }else{
                // Still open: the overlays are hidden because a recycled row may have shown them,
                // and the countdown runs to the end time.
                ivNoSize.setVisibility(View.GONE);
                tvViariable.setText(""+viariable);
                ivBackg.setVisibility(View.GONE);
                tv_time.initdata(millionSeconds);
            }
        } else {
            // Not yet started: counts down to the start, with the end time passed along. The place
            // count is shown and the overlays are hidden in this branch.
            ivNoSize.setVisibility(View.GONE);
            ivBackg.setVisibility(View.GONE);
            tvViariable.setText(""+viariable);
            long millionSeconds = StringUtil.getTimes(model.getBeginDate()) - System
                    .currentTimeMillis();
            tv_time.initdataNew(millionSeconds, StringUtil.getTimes(model.getEndDate()));
        }

        //设置F币数量
        if (StringUtil.isBlank(model.getActivityFCoin())) {
            // A blank F-coin value shows "0" rather than an empty label.
            tvFicon.setText("0");
        } else {
            tvFicon.setText(model.getActivityFCoin());
        }

        return convertView;
    }

}
