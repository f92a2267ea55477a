/*
 * Binds a list of activity items to rows that show a cover image and a countdown view. For each
 * ActivityModel, getAdapterViewAtPosition loads the cover and compares the start time with the
 * current clock to pick a countdown mode. After the start, it counts down to the end. Before the
 * start, it counts down to the start and also passes the end time along. getTimes turns the stored
 * date strings into epoch milliseconds for these differences.
 */
package com.cyreto.studentupzm.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.ActivityModel;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.TimeupLayoutNew;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ActivityAdapter<T extends BaseModel> extends Adapter {


    private Context context;
    /**
     * Kept with its element type so rows can read ActivityModel fields without casting; it is the
     * same list handed to the base class.
     */
    private List<ActivityModel> list;

    public ActivityAdapter(Context context, List list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return list != null ? list.size():0;
    }

    @Override
    public View getAdapterViewAtPosition(final int position, View convertView,
                                         ViewGroup parent) {
        final ActivityModel model = list.get(position);
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, null);
        }
        HttpImageView postImage = (HttpImageView) ViewHolder.get(convertView, R.id.adv_image);
        TimeupLayoutNew tv_time = ViewHolder.get(convertView, R.id.tv_time);
        postImage.loadHttpImage(list.get(position).getCoverImage());

        // The start test uses StringUtil.getTimes, while the remaining times below use this
        // class's getTimes; an end two hours away gives 7,200,000 ms for initData.
        if (StringUtil.getTimes(model.getBeginDate()) < System.currentTimeMillis()) {
            long millionSeconds = getTimes(model.getEndDate()) - System
                    .currentTimeMillis();
            tv_time.initData(millionSeconds);
        } else {
            long millionSeconds = getTimes(model.getBeginDate()) - System
                    .currentTimeMillis();
            // Before the start, the count runs to the start time (a start 30 minutes away passes
            // 1,800,000), and the end time in epoch milliseconds goes along as the second
            // argument.
            tv_time.initDataNew(millionSeconds,StringUtil.getTimes(model.getEndDate()));
        }
        return convertView;
    }

    /****
     * 将日期转换为从1970年起的毫秒数，解析失败时返回0
     * @param str 日期 ，格式：yyyy-MM-dd HH:mm:ss
     * @return 毫秒数
     */
    public static Long getTimes(String str) {

        long millionSeconds=0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            millionSeconds = sdf.parse(str).getTime();
        } catch (ParseException e) {
            // On ParseException the trace is printed and 0 is kept, so a caller subtracting the
            // current time gets a large negative value.
            e.printStackTrace();
        }
        return millionSeconds;
    }

}
