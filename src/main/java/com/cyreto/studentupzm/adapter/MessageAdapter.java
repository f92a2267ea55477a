/*
 * Renders message rows in one of three layouts, post, activity and system, chosen by the message
 * type given at construction. The first switch inflates the layout only when no recycled view is
 * given. The second switch binds the MessageModel fields that layout shows and sets the ivTip
 * marker from the read state. The type never changes after construction, so a recycled view always
 * carries the ids the binding switch looks up.
 */
package com.cyreto.studentupzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.MessageModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.List;

/**
 * 消息adapter
 * 
 */
public class MessageAdapter<T extends BaseModel> extends Adapter {
	private Context context;

	DataManager dataManager;

	private List<MessageModel> datalist;

	/**
	 * The values 1, 2 and 3 select both the layout and the binding, so the two switches must agree
	 * on this value.
	 */
	private int messageType;


	public MessageAdapter(Context context, List<MessageModel> dataList, int messageType) {
		super(context, dataList);
		this.context = context;
		this.datalist = (List<MessageModel>) dataList;
		this.messageType = messageType;
		this.dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		// The row is read from the list held by the base Adapter, not from the datalist field
		// declared in this class.
		MessageModel model = (MessageModel) dataList.get(position);
		if (convertView == null){
			switch (messageType){
				case 1:
					convertView = LayoutInflater.from(context).inflate(R.layout.item_message_post, null);
					break;
				case 2:
					convertView = LayoutInflater.from(context).inflate(R.layout.item_message_activity, null);
					break;
				case 3:
					convertView = LayoutInflater.from(context).inflate(R.layout.item_message_system, null);
					break;
			}
		}
		switch (messageType){
			case 1:
				TextView tvMessageName = ViewHolder.get(convertView, R.id.tvMessageName);
				TextView tvMessageFrom = ViewHolder.get(convertView, R.id.tvMessageFrom);
				ImageView ivPostTip = ViewHolder.get(convertView, R.id.ivTip);
				tvMessageName.setText(model.getContent());
				tvMessageFrom.setText(model.getBbsName());

				// isRead is compared with the string "true". Any other value, including "false" or
				// an empty string, leaves the unread marker visible.
				if (model.getIsRead().equals("true")){
					ivPostTip.setVisibility(View.INVISIBLE);
				}else {
					ivPostTip.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				HttpImageView ivActivityLogo = ViewHolder.get(convertView, R.id.ivActivityLogo);
				TextView tvMessagePostName = ViewHolder.get(convertView, R.id.tvMessagePostName);
				TextView tvMessagePostContent = ViewHolder.get(convertView, R.id.tvMessagePostContent);
				ImageView ivActivityTip = ViewHolder.get(convertView, R.id.ivTip);
				tvMessagePostName.setText(model.getContent());
				// Activity rows show the exchange code as the second line, where post rows show
				// the sender name.
				tvMessagePostContent.setText(model.getExchangeCode());

				if (StringUtil.isBlank(model.getActivityImageUrl())) {
					ivActivityLogo.setBackgroundResource(R.drawable.hous_dftpic);
				} else {
					// The activity image URL is loaded as given, without the query suffix that the
					// blackboard and thumbnail images add.
					ivActivityLogo.loadHttpImage(model.getActivityImageUrl());
				}

				if (model.getIsRead().equals("true")){
					ivActivityTip.setVisibility(View.INVISIBLE);
				}else {
					ivActivityTip.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				TextView tvMessageContent = ViewHolder.get(convertView, R.id.tvMessageContent);
				TextView tvMessageDate = ViewHolder.get(convertView, R.id.tvMessageDate);
				ImageView ivSystemTip = ViewHolder.get(convertView, R.id.ivTip);
				tvMessageContent.setText(model.getContent());
				tvMessageDate.setText(StringUtil.getTimeDescription(model.getUpdateDate()));

				if (model.getIsRead().equals("true")){
					ivSystemTip.setVisibility(View.INVISIBLE);
				}else {
					ivSystemTip.setVisibility(View.VISIBLE);
				}
				break;
		}
		return convertView;
	}
}
