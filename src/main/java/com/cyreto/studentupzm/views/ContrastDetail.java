/*
 * Builds one comparison row by inflating its layout into itself and keeping the row container and
 * its three text views. setData fills the label and the two values. Callers alternate the two
 * background methods, which colour the row white or gray.
 */
package com.cyreto.studentupzm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.utils.ViewHolder;

/**
 * One row of the side-by-side comparison: a label, then the first item's value and the second's.
 * setBackgroundOne and setBackgroundTwo give the alternating row colours.
 */
public class ContrastDetail extends LinearLayout {
	private Context context;
	private LinearLayout llRow;
	private TextView tvName, tvOne, tvTwo;

	/**
	 * This is the only constructor, the one used when the view is inflated from XML.
	 */
	public ContrastDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// Passing this as the parent attaches the layout as a child of this view, so the look-ups
		// below search it.
		View view = LayoutInflater.from(context).inflate(R.layout.item_contrst_detai, this);
		llRow = ViewHolder.init(view, R.id.item_llay);
		tvName = ViewHolder.init(view, R.id.school_name_andsoon);
		tvOne = ViewHolder.init(view, R.id.item_school_tv_one);
		tvTwo = ViewHolder.init(view, R.id.item_school_tv_two);
	}

	public void setData(String name, String one, String two) {
		tvName.setText(name);
		tvOne.setText(one);
		tvTwo.setText(two);
	}

	public void setBackgroundOne() {
		llRow.setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	public void setBackgroundTwo() {
		llRow.setBackgroundColor(context.getResources().getColor(R.color.background_gray));
	}
}
