/*
 * Read-only rating display that picks one of eleven half-star images for a float score and shows
 * the score as text. setScoreNum forwards to setStarNum, which tests the score against consecutive
 * half-point ranges from 0 to 5.
 */
package com.cyreto.studentupzm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.utils.ViewHolder;

public class ViewStar extends LinearLayout implements View.OnClickListener{
	private Context context;
	private ImageView starIv;
	private TextView scoreTv;

	public ViewStar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewStar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_star, this);
		starIv = ViewHolder.init(view, R.id.star);
		scoreTv = ViewHolder.init(view, R.id.score);
	}
	
	public void setScoreNum(float score) {
		setStarNum(score);
	}

	/**
	 * Each range is (k - 0.5, k] and selects the image for k, so scores round up to the next half
	 * star: 3.2 shows star_3_5 with the text "3.2". The ranges do not overlap, so at most one
	 * branch runs. A score below 0, above 5 or NaN matches none and leaves the image and text as
	 * they were.
	 */
	private void setStarNum(float score) {
		if (score == 0.0f) {
			starIv.setImageResource(R.drawable.star_0_0);
			// The text is the float's own string form, such as "4.0" for 4.0f, and is not rounded
			// to the image's value.
			scoreTv.setText("" + score);
		}
		if (score <= 0.5 &&  score > 0.0f) {
			starIv.setImageResource(R.drawable.star_0_5);
			scoreTv.setText("" + score);
		}
		if (score <= 1.0 &&  score > 0.5) {
			starIv.setImageResource(R.drawable.star_1_0);
			scoreTv.setText("" + score);
		}
		if (score <= 1.5 &&  score > 1.0) {
			starIv.setImageResource(R.drawable.star_1_5);
			scoreTv.setText("" + score);
		}
		if (score <= 2.0 &&  score > 1.5) {
			starIv.setImageResource(R.drawable.star_2_0);
			scoreTv.setText("" + score);
		}
		if (score <= 2.5 &&  score > 2.0) {
			starIv.setImageResource(R.drawable.star_2_5);
			scoreTv.setText("" + score);
		}
		if (score <= 3.0 &&  score > 2.5) {
			starIv.setImageResource(R.drawable.star_3_0);
			scoreTv.setText("" + score);
		}
		if (score <= 3.5 &&  score > 3.0) {
			starIv.setImageResource(R.drawable.star_3_5);
			scoreTv.setText("" + score);
		}
		if (score <= 4.0 &&  score > 3.5) {
			starIv.setImageResource(R.drawable.star_4_0);
			scoreTv.setText("" + score);
		}
		if (score <= 4.5 &&  score > 4.0) {
			starIv.setImageResource(R.drawable.star_4_5);
			scoreTv.setText("" + score);
		}
		if (score <= 5.0 &&  score > 4.5) {
			starIv.setImageResource(R.drawable.star_5_0);
			scoreTv.setText("" + score);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
