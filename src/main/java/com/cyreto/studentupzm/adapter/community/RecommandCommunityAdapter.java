/*
 * Lists recommended communities in the same nearby-house row layout as CommunityAdapter, binding
 * RecommandCommunityModel fields: name, image, average price, address, view count and collect
 * count. getCount reports zero for a null list. The image follows the pattern of the other house
 * rows: the default drawable when blank, otherwise a network fetch with a fixed query suffix.
 */
package com.cyreto.studentupzm.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.RecommandCommunityModel;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class RecommandCommunityAdapter<T extends BaseModel> extends Adapter {


    private Context context;
    private List<RecommandCommunityModel> list;

    public RecommandCommunityAdapter(Context context, List list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so the list view asks for no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView,
                                         ViewGroup parent) {
        RecommandCommunityModel item = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_nearbyhouse, null);
        }
        ImageView nearbyHouse = ViewHolder.get(convertView, R.id.iv_nearbyhouse);
        TextView nearbyHouseName = ViewHolder.get(convertView, R.id.tv_nearbyhouse_name);
        TextView nearbyHousePrice = ViewHolder.get(convertView, R.id.tv_nearbyhouse_price);
        TextView nearbyHouseAddress = ViewHolder.get(convertView, R.id.tv_nearbyhouse_address);
        TextView nearbyHouseSeen = ViewHolder.get(convertView, R.id.tv_nearbyhouse_seen);
        TextView nearbyHouseStore = ViewHolder.get(convertView, R.id.tv_nearbyhouse_store);

        nearbyHouseName.setText(item.getName());

        if (StringUtil.isBlank(item.getImage()))
            nearbyHouse.setImageResource(R.drawable.list_deft_hou);
        else {
            ImageNetwrokUtil.getInstance(context).setBitmap(item.getImage() + "?imageView2/2/w/2131230834", nearbyHouse, false);
        }
        // Unlike CommunityAdapter, the price string is shown as-is with the unit appended. Because
        // it is not parsed, non-numeric text cannot throw here. A blank price shows a "no data"
        // placeholder.
        if (!StringUtil.isBlank(item.getAvgPrice())) {
            nearbyHousePrice.setText(item.getAvgPrice() + "元/平米");
        } else {
            nearbyHousePrice.setText("暂无数据");
        }

        nearbyHouseAddress.setText(item.getAddress());
        nearbyHouseSeen.setText(item.getPeopleCount());
        // This count comes from getCollectCount, where the other house-row adapters use
        // getCollectionTimes.
        nearbyHouseStore.setText(item.getCollectCount());


        return convertView;
    }


}
