/*
 * Renders saved-item rows in one of two layouts chosen by collectType, which is fixed at
 * construction. Type 1 is a school row with logo, name, address, counts and a star score, and type
 * 2 is a housing row with image, counts and an average price. The constructor keeps its own
 * context and typed list fields as well as passing them to the superclass, and the row binder
 * reads those fields. Both the inflate step and the binding step switch on the same collectType,
 * so a recycled view always matches the layout being bound.
 */
package com.cyreto.studentupzm.adapter.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.CollectionListModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ViewStar;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

public class CollectionAdapter<T extends BaseModel> extends Adapter {

    DataManager dataManager;
    /**
     * Selects the row layout: 1 for school rows, 2 for housing rows. Any other value matches
     * neither switch below.
     */
    private int collectType;
    private Context context;
    /**
     * Has the same name as the superclass list and is set from the same argument passed to super.
     */
    private List<CollectionListModel> dataList;

    public CollectionAdapter(Context context, List<CollectionListModel> list, int collectType) {
        super(context, list);
        this.context = context;
        this.dataList = list;
        this.collectType = collectType;
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView,
                                         ViewGroup parent) {
        CollectionListModel item = (CollectionListModel) dataList.get(position);
        if (convertView == null) {
            // The layout is chosen only at inflation time. Because collectType never changes for
            // this adapter, a recycled convertView already holds the matching layout.
            switch (collectType) {
                case 1:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_lv_school, null);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_lv_nearbyhouse, null);
                    break;
            }
        }
        switch (collectType) {
            case 1:
                HttpImageView school_list_logo = ViewHolder.get(convertView, R.id.school_list_logo);
                TextView school_list_name = ViewHolder.get(convertView, R.id.school_list_name);
                TextView school_list_address = ViewHolder.get(convertView, R.id.school_list_address);
                TextView school_list_seen_count = ViewHolder.get(convertView, R.id.school_list_seen_count);
                TextView school_list_collection = ViewHolder.get(convertView, R.id.school_list_collection);
                ViewStar school_list_viewstar = ViewHolder.get(convertView, R.id.school_list_viewstar);
                // The logo is set only when both school type and code are non-blank. Both are
                // parsed with Integer.parseInt, so non-numeric text throws NumberFormatException.
                // When the call is skipped, a recycled row keeps its earlier logo.
                if (!StringUtil.isBlank(item.getSchoolType()) && !StringUtil.isBlank(item.getCode()))
                    StudentUpUtil.setSchoolLogo(Integer.parseInt(item.getSchoolType()), Integer.parseInt(item.getCode()), school_list_logo);
                school_list_name.setText(item.getName());
                school_list_address.setText(item.getAddress());
                // The view and collection counts are passed straight from the model as strings,
                // with no blank check.
                school_list_seen_count.setText(item.getPeopleCount());
                school_list_collection.setText(item.getCollectionTimes());
                // Grade is parsed as a float for the star view; a blank grade shows no stars.
                if (!StringUtil.isBlank(item.getGrade()))
                    school_list_viewstar.setScoreNum(Float.parseFloat(item.getGrade()));
                else
                    school_list_viewstar.setScoreNum(0f);
                break;
            case 2:
                ImageView iv_nearbyhouse = ViewHolder.get(convertView, R.id.iv_nearbyhouse);
                TextView tv_nearbyhouse_name = ViewHolder.get(convertView, R.id.tv_nearbyhouse_name);
                TextView tv_nearbyhouse_address = ViewHolder.get(convertView, R.id.tv_nearbyhouse_address);
                TextView tv_nearbyhouse_seen = ViewHolder.get(convertView, R.id.tv_nearbyhouse_seen);
                TextView tv_nearbyhouse_store = ViewHolder.get(convertView, R.id.tv_nearbyhouse_store);
                TextView tv_nearbyhouse_price = ViewHolder.get(convertView, R.id.tv_nearbyhouse_price);
                // A blank logo falls back to the bundled default image. Otherwise the image is
                // fetched through ImageNetwrokUtil, with a fixed query suffix appended to the URL.
                if (StringUtil.isBlank(item.getLogoImage()))
                    iv_nearbyhouse.setImageResource(R.drawable.list_deft_hou);
                else {
                    ImageNetwrokUtil.getInstance(context).setBitmap(item.getLogoImage() + "?imageView2/2/w/2131230834", iv_nearbyhouse, false);
                }
                tv_nearbyhouse_name.setText(item.getName());
                tv_nearbyhouse_address.setText(item.getAddress());
                tv_nearbyhouse_store.setText(item.getCollectionTimes());
                // The raw average-price string is shown with a per-square-metre unit appended.
                // Unlike CommunityAdapter, it is not parsed or truncated here.
                tv_nearbyhouse_price.setText(item.getAveragePrice() + "元/平米");
                tv_nearbyhouse_seen.setText(item.getPeopleCount());
                break;
        }
        return convertView;
    }
}
