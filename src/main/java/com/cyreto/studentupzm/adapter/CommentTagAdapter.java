/*
 * Shows comment tags as rows. Each row's name and people-count badge come from a TagBean, and its
 * background and text color depend on both the row position and the item's checked state.
 * getAdapterViewAtPosition stores the checked flag and the tag name view in fields, then calls
 * setBackground, which reads those fields to pick one of eight drawable pairs. The two methods
 * share that state, so setBackground has to run right after the fields are set for the same row.
 * Calling it from anywhere else styles whichever row was bound last.
 */
package com.cyreto.studentupzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.TagBean;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.List;

/**
 * 评论标签adapter
 * 
 */
public class CommentTagAdapter<T extends BaseModel> extends Adapter {
	private Context context;

	/**
	 * Holds the tag name view of the row bound most recently. setBackground styles this view, not
	 * a view looked up from its position argument.
	 */
	private TextView tvCommentTagName;

	private TextView tvCommentCount;

	/**
	 * Checked state of the row bound most recently. setBackground reads it to choose the
	 * highlighted or the plain style.
	 */
	private boolean flag;

	private List<TagBean> dataList;

	DataManager dataManager;

	public CommentTagAdapter(Context context, List dataList) {
		super(context, dataList);
		this.context = context;
		this.dataList = (List<TagBean>)dataList;
		this.dataManager = DataManager.getInstance(context);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		TagBean model = dataList.get(position);
		// Captured before inflation so that setBackground, called at the end, sees this row's
		// checked state.
		flag = model.isChecked();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_comment, null);
		}
		tvCommentTagName = ViewHolder.get(convertView, R.id.tvCommentTagName);
		tvCommentCount = ViewHolder.get(convertView, R.id.tvCommentCount);

		tvCommentTagName.setText(model.getTagName());
		// The count arrives as a string and has to parse as an integer. For example, "150" shows
		// "99+", "42" shows "42", and "0" hides the badge while INVISIBLE keeps its space in the
		// layout. A null count is also hidden, with the text "0".
		if (model.getPeopleCount() != null) {
			if (Integer.parseInt(model.getPeopleCount())>99){
				tvCommentCount.setVisibility(View.VISIBLE);
				tvCommentCount.setText("99+");
			}else if (Integer.parseInt(model.getPeopleCount()) == 0) {
				tvCommentCount.setVisibility(View.INVISIBLE);
				tvCommentCount.setText(model.getPeopleCount());
			}else{
				tvCommentCount.setVisibility(View.VISIBLE);
				tvCommentCount.setText(model.getPeopleCount());
			}
		} else {
			tvCommentCount.setVisibility(View.INVISIBLE);
			tvCommentCount.setText("0");
		}
		// This call has to follow the two field assignments above, because setBackground takes its
		// view and flag from them.
		setBackground(position);

		return convertView;
	}

	/**
	 * The position picks the tag style: 0 uses comt_tag1, 1 uses comt_tag2 and so on up to 7 with
	 * comt_tag8. A checked tag gets the _hit drawable and white text, and an unchecked tag gets
	 * the plain drawable with text_color. Positions outside 0 to 7 match no case and leave the
	 * view's background and text color as they were.
	 */
	public void setBackground(int position) {
		switch (position){
			case 0:
				if (flag) {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag1_hit);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag1);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.text_color));
				}
				break;
			case 1:
				if (flag) {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag2_hit);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag2);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.text_color));
				}
				break;
			case 2:
				if (flag) {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag3_hit);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag3);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.text_color));
				}
				break;
			case 3:
				if (flag) {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag4_hit);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag4);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.text_color));
				}
				break;
			case 4:
				if (flag) {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag5_hit);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag5);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.text_color));
				}
				break;
			case 5:
				if (flag) {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag6_hit);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag6);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.text_color));
				}
				break;
			case 6:
				if (flag) {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag7_hit);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag7);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.text_color));
				}
				break;
			case 7:
				if (flag) {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag8_hit);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tvCommentTagName.setBackgroundResource(R.drawable.comt_tag8);
					tvCommentTagName.setTextColor(context.getResources().getColor(R.color.text_color));
				}
				break;
		}
	}
}
