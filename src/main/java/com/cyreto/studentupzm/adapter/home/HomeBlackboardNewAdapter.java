/*
 * Fills school news rows with a cover, title, publish time description, people count and a
 * coloured tag label. The label's visibility is set first, from whether the tag is blank. A switch
 * on the tag then chooses the label's text, text colour and background. Row items come from the
 * base class's list and must be BlackboardModelNew objects.
 */
package com.cyreto.studentupzm.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.BlackboardModelNew;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

public class HomeBlackboardNewAdapter<T extends BaseModel> extends Adapter {


    private Context context;
    private int type;
    public HomeBlackboardNewAdapter(Context context, List<BlackboardModelNew> list, int type) {
        super(context, list);
        this.context = context;
        this.type = type;
    }

    @Override
    public View getAdapterViewAtPosition(final int position, View convertView,
                                         ViewGroup parent) {
        // Read through the base class's dataList rather than a typed field, hence the cast.
        BlackboardModelNew model = (BlackboardModelNew) dataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_blackboard_new, null);
        }
        HttpImageView ivSchoolImage = (HttpImageView) ViewHolder.get(convertView, R.id.ivSchoolImage);

        //标签：按类型设置文字、字体颜色和背景
        TextView tvType = (TextView) ViewHolder.get(convertView, R.id.tvType);

        TextView tvSchoolName = (TextView) ViewHolder.get(convertView, R.id.tvSchoolName);
        TextView tvData = (TextView) ViewHolder.get(convertView, R.id.tvData);
        TextView tvPeopleCount = (TextView) ViewHolder.get(convertView, R.id.tvPeopleCount);

        // The label is shown only for rows whose tag is not blank.
        tvType.setVisibility(StringUtil.isBlank(model.getSchoolTag()) ? View.GONE : View.VISIBLE);
        ivSchoolImage.loadHttpImage(model.getCoverImage());
        tvSchoolName.setText(model.getTitle());

        // The publish date is shown as the text StringUtil.getTimeDescription returns for it, not
        // as stored.
        tvData.setText(StringUtil.getTimeDescription(model.getPublishDate()));
        tvPeopleCount.setText(model.getPeopleCount());


        // Tags "1" to "4" each get their own label, colour and background, and "5" repeats the "3"
        // style. Any other non-blank value gets the "3" label with the "1" colour and background.
        // The switch is reached only for non-blank tags. A blank tag hides the label.
        if (!StringUtil.isBlank(model.getSchoolTag())) {
            // A string switch compares with equals, so only exact values such as "1" match, and "
            // 1" or "01" fall to default. Every branch sets text, colour and background together,
            // so a recycled row never keeps the previous row's label style.
            switch (model.getSchoolTag()) {
                case "1":
                    tvType.setText("入学须知");
                    // Colours are looked up from resources on each bind through the context this
                    // class keeps.
                    tvType.setTextColor(context.getResources().getColor(R.color.school_tag1));
                    tvType.setBackgroundResource(R.drawable.btn_purp);
                    break;
                case "2":
                    tvType.setText("面试真题");
                    tvType.setTextColor(context.getResources().getColor(R.color.school_tag2));
                    tvType.setBackgroundResource(R.drawable.btn_gree);
                    break;
                case "3":
                    tvType.setText("名校动态");
                    tvType.setTextColor(context.getResources().getColor(R.color.school_tag3));
                    tvType.setBackgroundResource(R.drawable.btn_yellow);
                    break;
                case "4":
                    tvType.setText("招生简章");
                    tvType.setTextColor(context.getResources().getColor(R.color.school_tag4));
                    tvType.setBackgroundResource(R.drawable.btn_pink);
                    break;
                case "5":
                    tvType.setText("名校动态");
                    tvType.setTextColor(context.getResources().getColor(R.color.school_tag3));
                    tvType.setBackgroundResource(R.drawable.btn_yellow);
                    break;
                default:
                    tvType.setText("名校动态");
                    tvType.setTextColor(context.getResources().getColor(R.color.school_tag1));
                    tvType.setBackgroundResource(R.drawable.btn_purp);
                    break;
            }
        }

        return convertView;
    }

}
