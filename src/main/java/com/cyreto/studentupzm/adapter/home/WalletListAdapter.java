/*
 * Builds each row of a coin transaction list from a WalletListDetailModel, turning its numeric
 * deal type into a fixed Chinese title, a sign and a text colour. getAdapterViewAtPosition reuses
 * or inflates the row layout and looks up its four text views through ViewHolder. A switch on the
 * deal type then fills in the title, date, amount and sign. Income types get the default text
 * colour through setPlusColor, while the two spending types paint all four views red.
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
import com.cyreto.studentupzm.bean.WalletListDetailModel;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

public class WalletListAdapter<T extends BaseModel> extends Adapter {

	private Context context;
	/**
	 * Holds the same list handed to the superclass; every element is expected to be a
	 * WalletListDetailModel.
	 */
	private List<WalletListDetailModel> dataList;
	DataManager dataManager;

	public WalletListAdapter(Context context,List dataList) {
		super(context, dataList);
		this.context = context;
		this.dataList = (List<WalletListDetailModel>) dataList;
		dataManager = DataManager.getInstance(context);
	}
	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
										 ViewGroup parent) {

		// The cast throws ClassCastException if the caller put any other type into the list.
		final WalletListDetailModel model = (WalletListDetailModel) dataList.get(position);

		// A recycled row arrives already inflated, so only a fresh row needs the layout; the text
		// and colours a recycled row held stay until they are overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_list, null);
		}

		TextView tvWalletTitle = ViewHolder.get(convertView ,R.id.tvWalletTitle);
		TextView tvUpdateDate = ViewHolder.get(convertView ,R.id.tvUpdateDate);
		TextView tvMoneyChange = ViewHolder.get(convertView ,R.id.tvMoneyChange);
		TextView tvMoneyCut = ViewHolder.get(convertView ,R.id.tvMoneyCut);

		// Integer.parseInt throws NumberFormatException if the deal type is null, blank or not a
		// plain integer, so the value must be a bare digit string such as "5".
		int dealType=Integer.parseInt(model.getDealType());
		// Codes 1, 2, 4, 5, 6, 7 and 9 are income and show "+", codes 3 and 8 are spending and
		// show "-"; any other code matches no case and sets nothing on the row. For example, deal
		// type "3" with a coin count of "10" shows the title 打赏他人, the sign "-" and the amount
		// "10", all in red.
		switch (dealType){
			case 1://每日签到
				tvWalletTitle.setText("每日签到");
				tvUpdateDate.setText(StringUtil.getTimeDescription(model.getDealUpdateDate()));
				tvMoneyChange.setText(model.getCostCoinCount());
				tvMoneyCut.setText("+");
				setPlusColor(tvMoneyChange, tvMoneyCut, tvWalletTitle, tvUpdateDate);
				break;
			case 2://帖子加精
				tvWalletTitle.setText("精华帖子奖励");
				tvUpdateDate.setText(StringUtil.getTimeDescription(model.getDealUpdateDate()));
				tvMoneyChange.setText(model.getCostCoinCount());
				tvMoneyCut.setText("+");
				setPlusColor(tvMoneyChange, tvMoneyCut, tvWalletTitle, tvUpdateDate);
				break;
			// Spending rows colour all four views red, and income rows reset them through
			// setPlusColor, so a reused row does not keep the colour of the other group.
			case 3://打赏(-)
				tvWalletTitle.setText("打赏他人");
				tvUpdateDate.setText(StringUtil.getTimeDescription(model.getDealUpdateDate()));
				tvWalletTitle.setTextColor(context.getResources().getColor(R.color.red));
				tvUpdateDate.setTextColor(context.getResources().getColor(R.color.red));
				tvMoneyChange.setText(model.getCostCoinCount());
				tvMoneyCut.setText("-");
				tvMoneyCut.setTextColor(context.getResources().getColor(R.color.red));
				tvMoneyChange.setTextColor(context.getResources().getColor(R.color.red));
				break;
			case 4://分享帖子
				tvWalletTitle.setText("分享奖励");
				tvUpdateDate.setText(StringUtil.getTimeDescription(model.getDealUpdateDate()));
				tvMoneyChange.setText(model.getCostCoinCount());
				tvMoneyCut.setText("+");
				setPlusColor(tvMoneyChange, tvMoneyCut, tvWalletTitle, tvUpdateDate);
				break;
			case 5://被打赏
				tvWalletTitle.setText("获得打赏");
				tvUpdateDate.setText(StringUtil.getTimeDescription(model.getDealUpdateDate()));
				tvMoneyChange.setText(model.getCostCoinCount());
				tvMoneyCut.setText("+");
				setPlusColor(tvMoneyChange, tvMoneyCut, tvWalletTitle, tvUpdateDate);
				break;
			case 6://发布帖子
				tvWalletTitle.setText("发帖奖励");
				tvUpdateDate.setText(StringUtil.getTimeDescription(model.getDealUpdateDate()));
				tvMoneyChange.setText(model.getCostCoinCount());
				tvMoneyCut.setText("+");
				setPlusColor(tvMoneyChange, tvMoneyCut, tvWalletTitle, tvUpdateDate);
				break;
			case 7://纠错奖励
				tvWalletTitle.setText("纠错奖励");
				tvUpdateDate.setText(StringUtil.getTimeDescription(model.getDealUpdateDate()));
				tvMoneyChange.setText(model.getCostCoinCount());
				tvMoneyCut.setText("+");
				setPlusColor(tvMoneyChange, tvMoneyCut, tvWalletTitle, tvUpdateDate);
				break;
			case 8://兑换活动
				tvWalletTitle.setText("兑换活动");
				tvUpdateDate.setText(StringUtil.getTimeDescription(model.getDealUpdateDate()));
				tvWalletTitle.setTextColor(context.getResources().getColor(R.color.red));
				tvUpdateDate.setTextColor(context.getResources().getColor(R.color.red));
				tvMoneyChange.setText(model.getCostCoinCount());
				tvMoneyCut.setText("-");
				tvMoneyCut.setTextColor(context.getResources().getColor(R.color.red));
				tvMoneyChange.setTextColor(context.getResources().getColor(R.color.red));
				break;
			case 9://首次登录
				tvWalletTitle.setText("首次登录");
				tvUpdateDate.setText(StringUtil.getTimeDescription(model.getDealUpdateDate()));
				tvMoneyChange.setText(model.getCostCoinCount());
				tvMoneyCut.setText("+");
				setPlusColor(tvMoneyChange, tvMoneyCut, tvWalletTitle, tvUpdateDate);
				break;
		}


		
		return convertView;
	}

	//收入项使用默认文字颜色
	private void setPlusColor(TextView tvMoneyChange, TextView tvMoneyCut, TextView tvWalletTitle, TextView tvUpdateDate) {
		// The colours are set explicitly rather than left to the layout because a reused row may
		// still carry red from an earlier spending entry.
		tvMoneyCut.setTextColor(context.getResources().getColor(R.color.text_color));
		tvMoneyChange.setTextColor(context.getResources().getColor(R.color.text_color));
		tvWalletTitle.setTextColor(context.getResources().getColor(R.color.text_color));
		tvUpdateDate.setTextColor(context.getResources().getColor(R.color.text_color));
	}

}
