/*
 * Lists communities from CommunityListModel items in the nearby-house row layout, showing name,
 * logo, average price, address, view count and collection count. getCount is overridden to report
 * zero for a null list, and rows are read from this class's own list field. The logo URL is logged
 * at error level. A non-blank logo is then loaded with a fixed query suffix, and a blank one uses
 * the default drawable.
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
import com.cyreto.studentupzm.bean.CommunityListModel;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class CommunityAdapter<T extends BaseModel> extends Adapter {


	private Context context;
	private List<CommunityListModel> list;
	
	public CommunityAdapter(Context context, List list) {
		super(context, list);
		this.context=context;
		this.list=list;
	}

	/**
	 * Returns 0 for a null list, so the list view asks for no rows.
	 */
	@Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }
	
	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		CommunityListModel item = list.get(position);
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_lv_nearbyhouse, null);
		}
		ImageView nearbyHouse=ViewHolder.get(convertView, R.id.iv_nearbyhouse);
		TextView nearbyHouseName=ViewHolder.get(convertView, R.id.tv_nearbyhouse_name);
		TextView nearbyHousePrice=ViewHolder.get(convertView, R.id.tv_nearbyhouse_price);
		TextView nearbyHouseAddress=ViewHolder.get(convertView, R.id.tv_nearbyhouse_address);
		TextView nearbyHouseSeen=ViewHolder.get(convertView, R.id.tv_nearbyhouse_seen);
		TextView nearbyHouseStore=ViewHolder.get(convertView, R.id.tv_nearbyhouse_store);

		nearbyHouseName.setText(item.getCommunityName());
		LogUtil.e("communityURL::::"+item.getLogoImage()+"?imageView2/2/w/2131230834");
		if (StringUtil.isBlank(item.getLogoImage()))nearbyHouse.setImageResource(R.drawable.list_deft_hou);
		else{
        	ImageNetwrokUtil.getInstance(context).setBitmap(item.getLogoImage()+"?imageView2/2/w/2131230834", nearbyHouse, false);
        }
		// The price string is parsed as a double and cut toward zero by the int cast, so "8650.7"
		// shows as 8650 followed by the unit. Non-numeric text throws NumberFormatException. A
		// blank price shows a "none" placeholder instead.
		if (!StringUtil.isBlank(item.getAvgPrice())) {
			nearbyHousePrice.setText( ((int)Double.parseDouble(item.getAvgPrice()))+"元/平米");
		}else{
			nearbyHousePrice.setText("暂无");
		}
		
		nearbyHouseAddress.setText(item.getAddress());
		nearbyHouseSeen.setText(item.getPeopleCount());
		nearbyHouseStore.setText(item.getCollectionTimes());
		
		
		return convertView;
	}

}
