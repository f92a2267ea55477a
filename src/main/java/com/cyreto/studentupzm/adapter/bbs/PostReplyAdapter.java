/*
 * Binds ReplyModel replies to item_reply rows with the head image loaded via ImageNetwrokUtil, the
 * nickname, the reply content and a relative update time. Blank content is replaced by "暂无数据". The
 * constructor keeps its own context and typed list next to the base class fields and fetches the
 * DataManager instance for this context.
 */
package com.cyreto.studentupzm.adapter.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.ReplyModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

/**评论帖子回复
  */
public class PostReplyAdapter<T extends BaseModel> extends Adapter {
	DataManager dataManager;

	private Context context;
	private List<ReplyModel> dataList;
	public PostReplyAdapter(Context context, List dataList) {
		super(context, dataList);
		this.context = context;
		// Unchecked cast: a non-ReplyModel element throws ClassCastException only when its row is
		// bound.
		this.dataList = (List<ReplyModel>) dataList;
		dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		// Position must lie within the list, or get throws IndexOutOfBoundsException.
		ReplyModel model = dataList.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_reply, null);
		}
		ImageView userHead = ViewHolder.get(convertView, R.id.user_head); // 用户头像
		TextView userName = ViewHolder.get(convertView, R.id.user_name); // 用户名字
		TextView timeHour = ViewHolder.get(convertView, R.id.time_hour); // 更新时间
		TextView data = ViewHolder.get(convertView, R.id.reply_data);
		
		//获取用户头像
		ImageNetwrokUtil.getInstance(context).setBitmap(model.getHeadImage(), userHead, true);
		
		//获取用户名字
		userName.setText(model.getNickName());
		
		//获取评论内容
		if (!StringUtil.isBlank(model.getContent())) {
			data.setText(model.getContent());
		}else{
			data.setText("暂无数据");
		}
		
		//获取时间
		timeHour.setText(StringUtil.getTimeDescription(model.getUpdateDate()));
		return convertView;
	}
	
}
