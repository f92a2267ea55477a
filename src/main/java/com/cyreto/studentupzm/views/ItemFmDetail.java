package com.cyreto.studentupzm.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

/**
 * One label/value row of a detail page. setBackground_one and setBackground_two give the
 * alternating row colours. A row whose text may be long shows an arrow (setIvRightVis) and opens
 * the full text in a popup when tapped (setOnClick).
 */
public class ItemFmDetail extends LinearLayout {
	private Context context;
	private LinearLayout llClick;
	private TextView tvName, tvValue;
	private View ivRight;

	public ItemFmDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.item_fm_detai, this);
		llClick = ViewHolder.init(view, R.id.item_ll_detail_click);
		tvName = ViewHolder.init(view, R.id.item_fm_detai_one);
		tvValue = ViewHolder.init(view, R.id.item_fm_detai_two);
		ivRight = ViewHolder.init(view, R.id.item_iv_detai_right);
	}

	public void setData(String name, String value) {
		tvName.setText(name);
		tvValue.setText(value);
	}

	public void setBackground_one() {
		llClick.setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	public void setBackground_two() {
		llClick.setBackgroundColor(context.getResources().getColor(R.color.background_gray));
	}

	/**
	 * The arrow shows only when there is a value to open.
	 */
	public void setIvRightVis(String value) {
		ivRight.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Tapping the row shows its label and full value in the introduction popup; an empty value
	 * opens nothing.
	 */
	public void setOnClick(final Activity activity) {
		llClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = tvValue.getText().toString();
				if (!TextUtils.isEmpty(value)) {
					PopupWindowUtil.getInstance(activity).createSchoolIntroduceDialog(activity, v,
							tvName.getText().toString(), value);
				}
			}
		});
	}
}
