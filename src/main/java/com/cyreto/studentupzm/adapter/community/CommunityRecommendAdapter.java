/*
 * Fills a grid of recommended communities; each cell shows a name and a logo from CommunityModel.
 * Views are found with ViewHolder.init rather than get. A non-blank logo is loaded through
 * HttpImageView.loadHttpImage with a fixed query suffix, and a blank one sets the default drawable
 * as the background instead.
 */
package com.cyreto.studentupzm.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.CommunityModel;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

public class CommunityRecommendAdapter<T extends CommunityModel> extends Adapter {

    private List<CommunityModel> list;
    private Context context;

    public CommunityRecommendAdapter(Context context, List list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    /**
     * Returns 0 for a null list, so the grid asks for no cells.
     */
    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView,
                                         ViewGroup parent) {

        CommunityModel item = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_community, null);
        }
        HttpImageView ivCommunityLog = ViewHolder.init(convertView, R.id.iv_community_logo);
        TextView tvCommunityName = ViewHolder.init(convertView, R.id.tv_community_name);

        tvCommunityName.setText(item.getCommunityName());

        // The default image goes in as a background, while a non-blank logo is loaded through
        // loadHttpImage.
        if (StringUtil.isBlank(item.getLogoImage()))
            ivCommunityLog.setBackgroundResource(R.drawable.list_deft_hou);
        else {
            ivCommunityLog.loadHttpImage(item.getLogoImage() + "?imageView2/2/w/2131230834");
        }

        return convertView;
    }


}
